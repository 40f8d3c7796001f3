/*
 * Covers the stations page. It checks the activation page shown when the login is refused,
 * reloading and playing the first page, and paging at the end of the list. It also checks the
 * next, previous and stop buttons. Tests look up the page through activity.radioFM and poll
 * OnlineFmManager's static lists and states and FmServer's play counts through waitUntil.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import constants.Constants;
import manager.OnlineFmManager;
import uitl.MyActiviteDialog;
import uitl.MyMediaPlayer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnlineRadioTest extends AppTestBase {

    /**
     * Both helpers look the views up on each call, so they always follow the fragment's current
     * view.
     */
    private View page() {
        return activity.radioFM.getView();
    }

    private RecyclerView list() {
        return page().findViewById(R.id.radio_list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedDeviceShowsActivationPageWithImei() {
        start();
        // Both the type and isShowing are checked, since the latest dialog need not be the
        // activation page yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyActiviteDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MyActiviteDialog dialog = (MyActiviteDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(Constants.IMEI));
        // The content's root page has message lines at child indexes 1 and 2, and each must fit on
        // one line.
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int line = 1; line <= 2; line++) {
            assertEquals("message line " + line + " is not cut", 1, ((TextView) page.getChildAt(line)).getLineCount());
        }
        // A refused login leaves bLogin false and stores no imei in the fmdata preferences.
        assertFalse(Constants.bLogin);
        assertEquals("", activity.getSharedPreferences("fmdata", 0).getString("imei", ""));
    }

    @Test
    public void retryLoadsFirstPageAndPlaysItsFirstStation() {
        Constants.bLogin = true;
        start();
        waitUntil(() -> OnlineFmManager.httpConnectFmListState == 10002);
        // Once the first load settles, the retry button loads the first page of 20 again, and
        // playback starts on its first station, 101.
        page().findViewById(R.id.btn_request).performClick();
        waitUntil(() -> MyMediaPlayer.getIntances().isPlaying());
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("101", playing());
        assertEquals("Harbor Wave", text(page(), R.id.radio_title));
        waitUntil(() -> FmServer.playCount("101") == 121);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        startLoggedIn();
        // Row 19 is the last of the first 20, and reaching it loads the next page, which adds 5
        // for 25 in all.
        list().scrollToPosition(19);
        waitUntil(() -> OnlineFmManager.Beans.size() == 25 && OnlineFmManager.httpConnectFmListState == 10002);
        assertEquals(25, list().getAdapter().getItemCount());
        assertEquals("302", OnlineFmManager.Beans.get(24).getId());
        // Reaching row 24 on the last page loads nothing more: the size and state stay the same.
        list().scrollToPosition(24);
        waitUntil(() -> list().findViewHolderForAdapterPosition(24) != null);
        assertEquals(10002, OnlineFmManager.httpConnectFmListState);
        assertEquals(25, OnlineFmManager.Beans.size());
        // A page past the last is refused: the shown list stays and the server's word is a toast.
        OnlineFmManager.getIntances().getFmList("3", "", "", "0", "20", false);
        waitUntil(() -> OnlineFmManager.httpConnectFmListState == 10003);
        assertEquals(25, OnlineFmManager.Beans.size());
        assertEquals("no more stations", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAStationPlaysAndReportsItAndTheButtonsStepAndPause() {
        startLoggedIn();
        waitUntil(() -> FmServer.playCount("101") == 121);
        // Row 2 is the third station, 103.
        tapRow(list(), 2);
        assertEquals("103", playing());
        assertEquals("Avalon Classic", text(page(), R.id.radio_title));
        waitUntil(() -> FmServer.playCount("103") == 41);
        View next = page().findViewById(R.id.play_next);
        View prev = page().findViewById(R.id.play_prev);
        // Next steps from 103 to 104. Three previous presses go back to 101, the first station,
        // and a fourth press stays there.
        next.performClick();
        assertEquals("104", playing());
        prev.performClick();
        prev.performClick();
        prev.performClick();
        assertEquals("101", playing());
        prev.performClick();
        assertEquals("101", playing());
        // A page that comes in while nothing is sampled as playing starts the list's first station.
        waitUntil(() -> MyMediaPlayer.getIntances().isPlaying());
        list().scrollToPosition(19);
        waitUntil(() -> OnlineFmManager.Beans.size() == 25);
        // Row 24 holds 302, the last station, so next from it keeps 302 playing.
        tapRow(list(), 24);
        next.performClick();
        assertEquals("302", playing());

        waitUntil(() -> MyMediaPlayer.getIntances().isPlaying());
        // The stop button toggles: it pauses with playState PlayPause, and a second press resumes
        // with PlayReStart.
        page().findViewById(R.id.play_stop).performClick();
        waitUntil(() -> !MyMediaPlayer.getIntances().isPlaying());
        assertEquals("PlayPause", MyApplication.playState);
        page().findViewById(R.id.play_stop).performClick();
        waitUntil(() -> MyMediaPlayer.getIntances().isPlaying());
        assertEquals("PlayReStart", MyApplication.playState);
    }
}
