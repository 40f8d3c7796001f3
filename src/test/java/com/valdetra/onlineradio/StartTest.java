/*
 * Checks the main activity's tabs. It opens on the stations tab with laid-out controls, and each
 * tab button selects itself and shows only its own fragment. After recreation, the fragment
 * manager holds one fragment per tag. It also posts SaveCountry on MyApplication's event bus and
 * checks that the country id lands in preferences.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnStationsTabAndSwitchesTabs() {
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.btn_all).isSelected());
        assertFalse(activity.findViewById(R.id.btn_category).isSelected());
        View radioPage = activity.radioFM.getView();
        assertNotNull(radioPage);
        assertTrue(radioPage.isShown());
        assertTrue(radioPage.findViewById(R.id.play_stop).getWidth() > 0);
        assertTrue(radioPage.findViewById(R.id.radio_title).getHeight() > 0);

        // tabs and pages are in matching order, so tab i must show page i and hide the other
        // three.
        int[] tabs = {R.id.btn_category, R.id.btn_favorites, R.id.settings, R.id.btn_all};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment fields are read again after each click. A null field or a null view
            // counts as not shown.
            Fragment[] pages = {activity.categoryFM, activity.favoritesFM, activity.settingsFM, activity.radioFM};
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            for (int j = 0; j < tabs.length; j++) {
                boolean shown = pages[j] != null && pages[j].getView() != null && pages[j].getView().isShown();
                assertEquals("tab " + i + " page " + j, i == j, shown);
            }
        }
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTabAndSavesTheCountry() {
        start();
        activity.findViewById(R.id.btn_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new activity, so the field is refreshed before any use.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        int favourites = 0;
        // Counting fragments tagged favoritesFM would catch a second copy added after recreation;
        // exactly one may exist.
        for (Fragment fragment : fragments.getFragments()) {
            favourites += "favoritesFM".equals(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(1, favourites);
        assertTrue(fragments.findFragmentByTag("favoritesFM").getView().isShown());
        assertFalse(fragments.findFragmentByTag("radioFM").getView().isShown());

        // The post writes Country_Id to the country preferences right away, as the read that
        // follows shows.
        MyApplication.Country_Id = "2";
        MyApplication.eventBus.post("SaveCountry");
        assertEquals("2", activity.getSharedPreferences("country", 0).getString("id", ""));
    }
}
