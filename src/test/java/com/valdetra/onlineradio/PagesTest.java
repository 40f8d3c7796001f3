/*
 * Exercises the favourites, countries, report and retry paths. The tab helper clicks a tab button,
 * runs the main looper and returns the matching fragment's view. The tests then wait on
 * OnlineFmManager's static lists and states or on FmServer's counts. Outages are made by stopping
 * FmServer inside try/finally, so the server is started again even when an assertion or a wait
 * fails.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import constants.Constants;
import manager.OnlineFmManager;
import uitl.MyNetworkDialog;
import uitl.PopDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Favourites, countries, reports and the retry panels. */
public class PagesTest extends AppTestBase {

    /**
     * Any button other than btn_all or btn_category maps to the favourites page, so only the three
     * tab buttons may be passed in.
     */
    private View tab(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button == R.id.btn_all ? activity.radioFM.getView()
                : button == R.id.btn_category ? activity.categoryFM.getView() : activity.favoritesFM.getView();
    }

    /** Opens the countries page and loads it through the page's own retry button. */
    private RecyclerView countries() {
        // The countries load through the page's retry button, and the helper returns only once all
        // four countries are listed.
        View page = tab(R.id.btn_category);
        page.findViewById(R.id.btn_request).performClick();
        RecyclerView countries = page.findViewById(R.id.category_country);
        waitUntil(() -> countries.getAdapter().getItemCount() == 4);
        return countries;
    }

    @Test
    public void favouriteButtonMarksTheStationAndTheHeartRemovesIt() {
        startLoggedIn();
        // play_fav acts on the playing station, which is 101 after start.
        View fav = activity.radioFM.getView().findViewById(R.id.play_fav);
        assertFalse(fav.isSelected());
        fav.performClick();
        waitUntil(() -> OnlineFmManager.FavBeans.size() == 1 && fav.isSelected());
        assertEquals("101", OnlineFmManager.FavBeans.get(0).getId());
        // The favourite flag is kept as a string, and only the first station's flag turns "true".
        waitUntil(() -> "true".equals(OnlineFmManager.Beans.get(0).getIsfavorite()));
        assertEquals("false", OnlineFmManager.Beans.get(1).getIsfavorite());

        View page = tab(R.id.btn_favorites);
        RecyclerView list = page.findViewById(R.id.fav_list);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The heart on the favourites row removes the station. The page then shows its empty view,
        // and play_fav on the stations page is deselected too.
        View heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_fav);
        assertTrue(heart.isSelected());
        heart.performClick();
        waitUntil(() -> OnlineFmManager.FavBeans.isEmpty() && "false".equals(OnlineFmManager.Beans.get(0).getIsfavorite()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(fav.isSelected());
    }

    @Test
    public void aCountryLoadsItsStationsPageByPageIsSavedAndCached() {
        startLoggedIn();
        RecyclerView countries = countries();
        View page = activity.categoryFM.getView();
        // Row 1's country is saved as Avalonia in the country preferences. Its first page has 20
        // stations, and scrolling to row 19 loads one more for 21.
        tapRow(countries, 1);
        waitUntil(() -> OnlineFmManager.categoryList.size() == 20);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_country).getVisibility());
        assertEquals("Avalonia", activity.getSharedPreferences("country", 0).getString("name", ""));
        RecyclerView stations = page.findViewById(R.id.category_list);
        stations.scrollToPosition(19);
        waitUntil(() -> OnlineFmManager.categoryList.size() == 21);
        assertEquals(21, stations.getAdapter().getItemCount());

        activity.findViewById(R.id.radio_back).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_country).getVisibility());
        // Row 2's country has two stations, led by 201.
        tapRow(countries, 2);
        waitUntil(() -> OnlineFmManager.categoryList.size() == 2 && "201".equals(OnlineFmManager.categoryList.get(0).getId()));
        activity.findViewById(R.id.radio_back).performClick();
        // Reopening row 1 shows its 21 stations at once, with no wait and the state unchanged, so
        // each country's fetched list is kept.
        tapRow(countries, 1);
        assertEquals(21, OnlineFmManager.categoryList.size());
        assertEquals(10002, OnlineFmManager.httpConnectCategoryListState);

        // After a full restart, the stations page's all_list label shows the saved country name.
        controller.pause().stop().destroy();
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Avalonia", text(activity.radioFM.getView(), R.id.all_list));
    }

    @Test
    public void topListHoldsAllCountriesByPlayCountAlsoWhenRetried() {
        startLoggedIn();
        RecyclerView countries = countries();
        View page = activity.categoryFM.getView();
        // With the server stopped, opening row 0 fails and brings up the retry panel.
        FmServer.stop();
        try {
            tapRow(countries, 0);
            waitUntil(() -> page.findViewById(R.id.request).getVisibility() == View.VISIBLE);
        } finally {
            FmServer.start();
        }
        // Retry loads row 0's list of 20 stations, led by 105. The loop checks all 19 neighbouring
        // pairs to prove play counts never rise down the list.
        page.findViewById(R.id.btn_request).performClick();
        waitUntil(() -> OnlineFmManager.categoryList.size() == 20);
        assertEquals("105", OnlineFmManager.categoryList.get(0).getId());
        for (int i = 1; i < 20; i++) {
            assertTrue(Integer.parseInt(OnlineFmManager.categoryList.get(i - 1).getPlaycount())
                    >= Integer.parseInt(OnlineFmManager.categoryList.get(i).getPlaycount()));
        }
    }

    @Test
    public void reportAsksFirstAndOnlyOkSendsIt() {
        startLoggedIn();
        // Report asks first through a PopDialog. Cancel closes it, and the later count of 1 shows
        // that only OK sent a report for 101.
        View report = activity.radioFM.getView().findViewById(R.id.feed_back);
        report.performClick();
        PopDialog ask = (PopDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.id_pop_cancel).performClick();
        assertFalse(ask.isShowing());
        report.performClick();
        ((PopDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.id_pop_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyNetworkDialog);
        MyNetworkDialog tip = (MyNetworkDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.report_suc), tip.getTxt());
        assertEquals(1, FmServer.reports("101"));
        // The success tip closes by itself within 1.5 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(tip.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverDownShowsRetryPanelsAndRetryLoadsOnceItIsBack() {
        // With bLogin set and the server stopped, the first list load ends in state 10003. Each of
        // the three pages then shows its retry panel.
        Constants.bLogin = true;
        FmServer.stop();
        try {
            start();
            waitUntil(() -> OnlineFmManager.httpConnectFmListState == 10003);
            View radio = activity.radioFM.getView();
            View countries = tab(R.id.btn_category);
            View favourites = tab(R.id.btn_favorites);
            for (View page : new View[] {radio, countries, favourites}) {
                assertEquals(View.VISIBLE, page.findViewById(R.id.request).getVisibility());
            }
            // The panel's first child is its message, and its laid-out text height must fit in the
            // view so no line is cut.
            TextView message = (TextView) ((ViewGroup) favourites.findViewById(R.id.request)).getChildAt(0);
            assertTrue("whole retry message shows", message.getLayout().getHeight() <= message.getHeight());
        } finally {
            FmServer.start();
        }
        // Each retry button reloads only its own page: favourites first, then the 4 countries,
        // then the 20 stations.
        View favourites = activity.favoritesFM.getView();
        favourites.findViewById(R.id.btn_request).performClick();
        waitUntil(() -> favourites.findViewById(R.id.request).getVisibility() == View.GONE);
        View countries = tab(R.id.btn_category);
        countries.findViewById(R.id.btn_request).performClick();
        waitUntil(() -> OnlineFmManager.CategoryBeans.size() == 4);
        assertEquals(View.GONE, countries.findViewById(R.id.request).getVisibility());
        View radio = tab(R.id.btn_all);
        radio.findViewById(R.id.btn_request).performClick();
        waitUntil(() -> OnlineFmManager.Beans.size() == 20);
        assertEquals(View.GONE, radio.findViewById(R.id.request).getVisibility());
    }
}
