/*
 * Starts FmbdService the way the radio app does: an intent with a "from" extra of "radio" and a
 * "data" command. It then checks the dialog the service puts in its static Fmbd field. The reset
 * test sets a GPS location and loads the nearby list. It checks the file and logo bitmaps written
 * under the external storage's fmbd folder and the service starts sent per logo, then shows the
 * list again from that file. Other tests cover a missing location, the overlay permission gate,
 * starts that are ignored, and parsing of a hand-written saved file.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fmbd.FmbdDialog;
import fmbd.FmbdService;
import fmbd.GPSUtils;
import manager.OnlineFmManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The local stations service as another app starts it: its dialog, Reset, the saved list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalStationsTest extends AppTestBase {

    /**
     * Each call builds and starts a new service instance, then idles the main looper so posted
     * work, such as showing the dialog, runs before the static field is read. Because that field
     * is static, the reset test keeps using its first dialog reference after a later show.
     */
    private FmbdDialog send(String data) {
        Intent intent = new Intent().putExtra("from", "radio").putExtra("data", data);
        Robolectric.buildService(FmbdService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return FmbdService.Fmbd;
    }

    /** The head unit's user has let the app draw over other apps. */
    @Before
    public void grantOverlay() {
        // Every test starts with the overlay permission granted; the permission test turns it off
        // again itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * The dialog's views hang under its own window, so its decor view is passed to the view-based
     * text helper.
     */
    private static String text(FmbdDialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void resetListsNearbyStationsSavesThemAndShowsThemAgain() throws Exception {
        // Storage must read as mounted for the saved list and the logo bitmaps to land under the
        // external storage directory checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.4);
        here.setLongitude(13.5);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // GPSUtils reads the location at this point, so the provider and last known location must
        // be set first; the result goes into MyApplication.FmbdLocation, which Reset needs (see
        // the no-location test).
        MyApplication.FmbdLocation = GPSUtils.getInstance(RuntimeEnvironment.getApplication()).getLocation();

        FmbdDialog dialog = send("show");
        assertTrue(dialog.isShowing());
        waitUntil(() -> OnlineFmManager.httpConnectFmbdState == 10002);
        dialog.findViewById(R.id.id_pop_reset).performClick();
        // The list size and the count message are awaited together, since they need not change on
        // the same poll.
        waitUntil(() -> OnlineFmManager.FmbdBeans.size() == 3 && text(dialog, R.id.id_pop_msg1).equals("Found 3 stations"));
        assertEquals("Local stations in Northgate", text(dialog, R.id.id_pop_msg));
        RecyclerView grid = dialog.findViewById(R.id.fmbd_list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        File dir = new File(Environment.getExternalStorageDirectory(), "fmbd");
        // Records are split by "|" and each holds comma-separated fields: a key that also names
        // the logo bitmap, the city, the logo address, the name and the rate.
        String saved = new String(Files.readAllBytes(new File(dir, "fmbd.txt").toPath()), "utf-8");
        assertTrue(saved, saved.startsWith("L21,Northgate,https://api.fm-service.example/img/x.png,Gate FM,89.2|L22,"));
        // After each saved logo the radio app is told to reload its logos.
        int[] logos = {0};
        // Each poll drains every service start queued so far, adding it to the count, until three
        // starts are seen, one per saved logo.
        waitUntil(() -> {
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
                logos[0]++;
            }
            return logos[0] == 3;
        });
        // The bitmaps are named after the record keys; the first and third records are checked.
        assertTrue(new File(dir, "L21.bmp").length() > 0 && new File(dir, "L23.bmp").length() > 0);

        // OK toggles: the first press swaps the grid for the msg3 view, and the second press swaps
        // them back.
        dialog.findViewById(R.id.id_pop_ok).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_pop_msg3).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        dialog.findViewById(R.id.id_pop_ok).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.id_pop_msg3).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        dialog.findViewById(R.id.id_pop_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The next show starts from the saved list.
        OnlineFmManager.FmbdBeans.clear();
        // With the list emptied and the city overwritten, the texts and first name checked next
        // can only come from the saved file.
        OnlineFmManager.FmbdCity = "CITY";
        send("show");
        assertTrue(dialog.isShowing());
        assertEquals("Local stations in Northgate", text(dialog, R.id.id_pop_msg));
        assertEquals("Found 3 stations", text(dialog, R.id.id_pop_msg1));
        assertEquals("Gate FM", OnlineFmManager.FmbdBeans.get(0).getName());
        send("hide");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetWithoutLocationSaysSo() {
        // With no provider set up the location is null, and Reset then reports the failure in
        // msg1.
        MyApplication.FmbdLocation = GPSUtils.getInstance(RuntimeEnvironment.getApplication()).getLocation();
        assertNull(MyApplication.FmbdLocation);
        FmbdDialog dialog = send("show");
        dialog.findViewById(R.id.id_pop_reset).performClick();
        assertEquals("Location failed ,Can not get radio list", text(dialog, R.id.id_pop_msg1));
    }

    @Test
    public void showWaitsForTheOverlayGrantAndOtherStartsAreIgnored() {
        // A start with a null intent and a start with no data extra both leave Fmbd null, so
        // neither creates a dialog.
        FmbdService service = Robolectric.buildService(FmbdService.class).create().get();
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(new Intent().putExtra("from", "radio"), 0, 2);
        assertNull(FmbdService.Fmbd);

        // With overlays refused, show returns a dialog that is not showing and the system's
        // overlay permission screen is started instead.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(send("show").isShowing());
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
    }

    @Test
    public void savedListKeepsCommasInNamesAndEmptyRatesAndSkipsShortRecords() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "fmbd");
        dir.mkdirs();
        // The first name holds a comma, the second record ends with an empty rate, and the third
        // has only two fields. The loader keeps the first two and drops the third, so the count is
        // 2.
        Files.write(new File(dir, "fmbd.txt").toPath(),
                "L21,Northgate,x.png,Gate FM, Northgate,89.2|L22,Northgate,y.png,Bay FM,|L23,Northgate|".getBytes("utf-8"));
        FmbdDialog dialog = send("show");
        assertEquals("Found 2 stations", text(dialog, R.id.id_pop_msg1));
        // The name comes back whole, so the fields between the logo and the last field are joined
        // again with their comma.
        assertEquals("Gate FM, Northgate", OnlineFmManager.FmbdBeans.get(0).getName());
        assertEquals("89.2", OnlineFmManager.FmbdBeans.get(0).getRate());
        assertEquals("", OnlineFmManager.FmbdBeans.get(1).getRate());
    }
}
