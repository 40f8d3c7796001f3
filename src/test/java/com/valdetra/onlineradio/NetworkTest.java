/*
 * Checks how the app reacts to connectivity broadcasts. Losing the network shows the MyReRequest
 * tip. Getting it back hides the tip and asks again for the login, or for those lists that are
 * still empty. The network helper sets the active network before it sends the broadcast, and shown
 * looks up a dialog that is still visible.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import manager.OnlineFmManager;
import uitl.MyActiviteDialog;
import uitl.MyReRequest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity changes through NetworkChange: the offline tip, and what the app asks for when back. */
public class NetworkTest extends AppTestBase {
    /**
     * A connected Wi-Fi network; passing null to network instead leaves no active network.
     */
    private static final NetworkInfo WIFI = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

    private void network(NetworkInfo info) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(info);
        // Without an activity only the active network is set, and the app sees it once started, as
        // the one-second tip test needs.
        if (activity != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Robolectric keeps dismissed dialogs in its shown list, so isShowing picks the first one of
     * the type still on screen; null means none.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void lossShowsTheTipAndReturnHidesItAndLogsIn() {
        start();
        waitUntil(() -> shown(MyActiviteDialog.class) != null);
        Dialog activation = shown(MyActiviteDialog.class);
        // The activation page is dismissed first so that its return can be seen through isShowing.
        activation.dismiss();
        network(null);
        Dialog tip = shown(MyReRequest.class);
        assertNotNull(tip);
        network(WIFI);
        assertFalse(tip.isShowing());
        // The login is asked again: the stand-in refuses it, so the activation page is back.
        waitUntil(activation::isShowing);
    }

    @Test
    public void returnWhenLoggedInFetchesOnlyEmptyLists() {
        startLoggedIn();
        // Removing one station leaves 19, so the list is not empty. After reconnecting it stays at
        // 19 while countries and favourites are fetched, so only empty lists are loaded again.
        OnlineFmManager.Beans.remove(19);
        network(WIFI);
        waitUntil(() -> OnlineFmManager.CategoryBeans.size() == 4 && OnlineFmManager.httpConnectFavListState == 10002);
        assertEquals(19, OnlineFmManager.Beans.size());
        assertEquals(10002, OnlineFmManager.httpConnectFmListState);
    }

    @Test
    public void startWithoutNetworkShowsTheTipAfterOneSecond() {
        network(null);
        start();
        assertNull(shown(MyReRequest.class));
        // Right after start the tip is absent; it shows only once the looper is moved a full
        // second forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shown(MyReRequest.class));
    }
}
