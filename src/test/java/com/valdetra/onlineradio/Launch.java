/*
 * Renders the started app into a 1024 by 600 picture. launch starts MainActivity, waits on the
 * main looper, optionally starts FmbdService with the chosen data, then prints the selected tab
 * and the visible texts. The activity window is drawn centred on a bitmap. If a dialog is showing,
 * the dim it asks for is painted over the screen and its window is drawn on top, measured through
 * mode.
 */
package com.valdetra.onlineradio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import fmbd.FmbdService;
import manager.OnlineFmManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/**
 * Starts the app as the head unit would, with Robolectric as its host: `mvn -B test -Dtest=Launch`.
 * It starts the server stand-in, runs the looper until the first login answer is in, prints what
 * shows and writes target/launch.png. With -Dlaunch.fmbd=show (or hide) it then starts FmbdService
 * as the other app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        FmServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until httpConnectFmListState has moved past both 10000 and 10001; waitUntil fails
        // the run after ten seconds otherwise.
        AppTestBase.waitUntil(() -> OnlineFmManager.httpConnectFmListState != 10000
                && OnlineFmManager.httpConnectFmListState != 10001);
        String fmbd = System.getProperty("launch.fmbd");
        if (fmbd != null) {
            ShadowSettings.setCanDrawOverlays(true); // the user has let the app draw over others
            Intent intent = new Intent(activity, FmbdService.class).putExtra("from", "radio").putExtra("data", fmbd);
            Robolectric.buildService(FmbdService.class, intent).create().startCommand(0, 1);
            // A condition that is always true still runs one 16 ms step of the main looper, so
            // work posted by the service runs before the screen is read.
            AppTestBase.waitUntil(() -> true);
        }
        int[] tabs = {R.id.btn_all, R.id.btn_category, R.id.btn_favorites, R.id.settings};
        for (int id : tabs) {
            Button tab = activity.findViewById(id);
            if (tab.isSelected()) {
                System.out.println("Tab shown: " + tab.getText());
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + AppTestBase.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Both specs are EXACTLY, so the screen is measured at the full 1024 by 600 and the
        // offsets in draw come out as 0.
        draw(screen, canvas, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim is black with alpha 255 times dimAmount, cast down to an int; for
                // example, a dimAmount of 0.6 gives 153, painted over the whole screen before the
                // dialog is drawn.
                canvas.drawColor(Color.argb((int) (255 * attributes.dimAmount), 0, 0, 0));
            }
            System.out.println("Dialog shown (" + dialog.getClass().getSimpleName() + "): " + AppTestBase.texts(window));
            draw(window, canvas, mode(attributes.width), mode(attributes.height));
        }
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    /** A window that asks for MATCH_PARENT fills the screen; any other is as big as its content. */
    private static int mode(int size) {
        return size == WindowManager.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
    }

    private static void draw(View view, Canvas canvas, int widthMode, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1024, widthMode), View.MeasureSpec.makeMeasureSpec(600, heightMode));
        // Centres the view: with AT_MOST, a dialog 600 wide gets left = (1024 - 600) / 2 = 212,
        // and top is found the same way from its height; integer division drops any half pixel.
        int left = (1024 - view.getMeasuredWidth()) / 2;
        int top = (600 - view.getMeasuredHeight()) / 2;
        // The view is laid out at 0,0 at its own size, and the translation places it on the
        // canvas. save and restore keep that translation from affecting any later drawing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }
}
