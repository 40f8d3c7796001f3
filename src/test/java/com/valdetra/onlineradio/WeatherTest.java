/*
 * Opens the weather dialog, refreshes it, checks the city, today's temperature, the seven detail
 * fields, the seven-day list and its first row's high and low, then closes the dialog.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/** The weather button, MyDialog's Refresh against the weather stand-in, and Close. */
public class WeatherTest extends AppTestBase {

    @Test
    public void refreshFillsTheWeekAndCloseCloses() {
        start();
        activity.findViewById(R.id.weather).performClick();
        assertTrue(activity.dialog.isShowing());
        View dialog = activity.dialog.getWindow().getDecorView();
        dialog.findViewById(R.id.refresh).performClick();
        // The refresh answer arrives asynchronously, so the test polls until the city view has
        // text before it reads any field.
        waitUntil(() -> text(dialog, R.id.city).length() > 0);

        // The stand-in's city nearest the code's coordinates; today first.
        assertEquals("Port Lumen/Avalonia", text(dialog, R.id.city));
        assertEquals("Sunny 28℃", text(dialog, R.id.temp));
        // Detail views and expected texts are paired by index, so both arrays must keep the same
        // order and length.
        int[] details = {R.id.one_percent, R.id.two_percent, R.id.thr_percent, R.id.four_percent,
                R.id.five_percent, R.id.six_percent, R.id.seven_percent};
        String[] values = {"10/0", "70", "12", "1008", "10", "9", "35"};
        for (int i = 0; i < details.length; i++) {
            assertEquals(values[i], text(dialog, details[i]));
        }
        RecyclerView week = dialog.findViewById(R.id.mylist);
        assertEquals(7, week.getAdapter().getItemCount());
        // The adapter can report seven items before the list has laid out any row, so rows are
        // read only once a child exists.
        waitUntil(() -> week.getChildCount() > 0);
        assertEquals("31", text(week.getChildAt(0), R.id.weather_high));
        assertEquals("25", text(week.getChildAt(0), R.id.weather_low));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(activity.dialog.isShowing());
    }
}
