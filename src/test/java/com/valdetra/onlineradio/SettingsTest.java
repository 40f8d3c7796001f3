/*
 * Opens the settings tab and checks, in one pass, the version line, Clear cache, the switch to the
 * theme page and the three colour buttons. Clear cache is tested by writing files into the
 * internal cache, one inside a subfolder, and into the external cache, then reading the total size
 * from the toast.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings page: Clear cache, the theme page and its colours, the version line. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    @Test
    public void clearCacheThemePageAndVersion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        activity.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.settingsFM.getView();
        Context app = RuntimeEnvironment.getApplication();
        // The version line is the "current" string followed directly by 1.1.
        assertEquals(app.getString(R.string.current) + "1.1", text(page, R.id.version));

        // 1024 bytes in a subfolder plus 2048 bytes in the external cache make 3072 bytes, shown
        // as 3.0KB. So the size counts subfolders and both caches, and both folders must end up
        // empty.
        File inner = new File(app.getCacheDir(), "logos/a.png");
        inner.getParentFile().mkdirs();
        Files.write(inner.toPath(), new byte[1024]);
        Files.write(new File(app.getExternalCacheDir(), "b.bin").toPath(), new byte[2048]);
        page.findViewById(R.id.clear).performClick();
        assertEquals(app.getString(R.string.clear) + " 3.0KB", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);

        page.findViewById(R.id.theme).performClick();
        // After half a second of looper time, the theme page has replaced the settings page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, page.findViewById(R.id.page_setting).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_theme).getVisibility());

        View window = activity.getWindow().getDecorView();
        Set<Integer> backgrounds = new HashSet<>();
        for (int colour : new int[]{R.id.purple, R.id.blue, R.id.red}) {
            // Clearing the background before each press makes sure the drawable read back was set
            // by that colour.
            window.setBackground(null);
            page.findViewById(colour).performClick();
            // Each background's top-left pixel is collected, and three distinct values mean each
            // colour sets its own image.
            backgrounds.add(((BitmapDrawable) window.getBackground()).getBitmap().getPixel(0, 0));
        }
        assertEquals("each colour its own background", 3, backgrounds.size());
    }
}
