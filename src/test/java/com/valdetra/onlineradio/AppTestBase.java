package com.valdetra.onlineradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import constants.Constants;
import event.OnlineRadioEvent;
import fmbd.FmbdService;
import fmbd.GPSUtils;
import manager.OnlineFmManager;
import manager.WeatherManager;
import uitl.MyMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Resets the app's static state and the server stand-in; starts MainActivity and waits on its looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetState() throws Exception {
        // Each test starts the server and then resets it, so nothing held from an earlier test
        // carries over.
        FmServer.start();
        FmServer.reset();
        OnlineFmManager.Beans.clear();
        OnlineFmManager.FavBeans.clear();
        OnlineFmManager.CategoryBeans.clear();
        OnlineFmManager.categoryList.clear();
        OnlineFmManager.localRadio.clear();
        OnlineFmManager.FmbdBeans.clear();
        OnlineFmManager.radioEvent = new OnlineRadioEvent();
        // Launch and startLoggedIn wait for these states to move off 10000, so every test must
        // begin there.
        OnlineFmManager.httpConnectFmListState = 10000;
        OnlineFmManager.httpConnectFavListState = 10000;
        OnlineFmManager.httpConnectCategoryState = 10000;
        OnlineFmManager.httpConnectCategoryListState = 10000;
        OnlineFmManager.httpConnectFmbdState = 10000;
        OnlineFmManager.myCategoryCid = "-10000";
        OnlineFmManager.curpageCategory = "-10000";
        OnlineFmManager.lastpageCategory = "-10000";
        // isHttpRequest is private, so it is reset by reflection; httpIdle reads it the same way.
        setStatic(OnlineFmManager.class, "isHttpRequest", false);
        setStatic(WeatherManager.class, "isHttpRequest", false);
        WeatherManager.weatherBeans.clear();
        // Cleared so no player from an earlier test carries into this one.
        setStatic(MyMediaPlayer.class, "myMediaPlayer", null);
        MyApplication.getInstance().setPlayRadio(null);
        MyApplication.playState = null;
        FmbdService.Fmbd = null;
        FmbdService.FmbdPath = null;
        Constants.bLogin = false;
        // The device's audio stand-in: every stream can be prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void finish() throws Exception {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy so it does not live on into the
            // next test.
            controller.pause().stop().destroy();
        }
        // The next application asks for its location at its start, before the next @Before.
        setStatic(GPSUtils.class, "instance", null);
    }

    /**
     * Sets private static fields; a renamed field fails the test with NoSuchFieldException.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected MainActivity start() {
        // setup runs create, start and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts behind the activation check: the refused login is in, then the app's own first fetch. */
    protected void startLoggedIn() {
        Constants.bLogin = true;
        start();
        // The first list is fetched by hand only after the login state reaches 10002.
        waitUntil(() -> OnlineFmManager.httpConnectFmListState == 10002);
        OnlineFmManager.getIntances().getFirstFmList(true);
        // Waits for a first page of 20 stations and a station chosen for play.
        waitUntil(() -> OnlineFmManager.Beans.size() == 20 && MyApplication.getInstance().getPlayRadio() != null);
        waitUntil(AppTestBase::httpIdle);
    }

    /** True once no login, play, report or favourite request is in flight. */
    static boolean httpIdle() {
        try {
            Field field = OnlineFmManager.class.getDeclaredField("isHttpRequest");
            field.setAccessible(true);
            return !field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with its clock going on a frame at a time, until the condition holds (ten seconds at most). */
    public static void waitUntil(Condition condition) {
        // The limit is wall-clock time, not looper time, so a slow machine gets fewer 16 ms frames
        // before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Lets other threads run between frames.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    static String playing() {
        // Throws NullPointerException while no station is set to play.
        return MyApplication.getInstance().getPlayRadio().getId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out with the given row in view and taps it. */
    static void tapRow(RecyclerView list, int row) {
        list.scrollToPosition(row);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        // Clicks the bound item view; a row that is never laid out fails the wait above instead.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The texts that show in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // Hidden or empty TextViews add nothing; a Button is a TextView, so its label counts and
        // ends the walk there.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
