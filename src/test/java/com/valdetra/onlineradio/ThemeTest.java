/*
 * Sets the head unit's theme system property and has MyApplication read it, then starts the
 * activity. It compares the window background's corner pixel with the first pixel of each themed
 * mipmap.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

/** The head unit's theme property picks the themed resources the app starts with. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest extends AppTestBase {

    /**
     * Resets the theme colour to 0, so later tests start from the default.
     */
    @After
    public void defaultTheme() {
        MyApplication.iThemeColor = 0;
    }

    private int startWithTheme(String theme) {
        // Each call starts a new activity, so any earlier one is torn down first.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowSystemProperties.override("persist.fyt.themefortzy", theme);
        // setThemeColor must run after the property is set and before start, or the activity
        // starts with the earlier theme.
        MyApplication.getInstance().setThemeColor();
        start();
        return ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap().getPixel(0, 0);
    }

    private static int pixel(int mipmap) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), mipmap).getPixel(0, 0);
    }

    @Test
    public void themePropertySelectsTheThemedBackground() {
        assertEquals(pixel(R.mipmap.main_bk1), startWithTheme("gradientblue"));
        assertEquals(pixel(R.mipmap.main_bk2), startWithTheme("blackgold"));
        assertEquals(pixel(R.mipmap.main_bk3), startWithTheme("black"));
        // The four backgrounds differ at their first pixel, so a match shows which one was chosen.
        int[] all = {pixel(R.mipmap.main_bk), pixel(R.mipmap.main_bk1), pixel(R.mipmap.main_bk2), pixel(R.mipmap.main_bk3)};
        assertEquals(4, Arrays.stream(all).distinct().count());
    }

    @Test
    public void unknownThemeKeepsTheDefault() {
        // An unknown value leaves the default main_bk background.
        assertEquals(pixel(R.mipmap.main_bk), startWithTheme("pink"));
    }
}
