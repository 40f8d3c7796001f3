/*
 * Checks two head-unit paths against a running MainActivity. The media-key test logs in, waits for
 * the first station, sends next and previous as broadcasts, and checks the playing id and the
 * title. The remote test starts the activity and waits for the command it sends.
 */
package com.valdetra.onlineradio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valdetra.remote.Remote;

import manager.OnlineFmManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The head unit's side: media keys and the remote-tools connection. */
public class HeadUnitTest extends AppTestBase {

    private void press(int keyCode) {
        // Each press is a down broadcast followed by an up broadcast; the receiver acts only on
        // the up, so one call moves one station.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
    }

    @Test
    public void mediaKeysMoveToTheNextAndPreviousStation() {
        startLoggedIn();
        waitUntil(() -> playing().equals(OnlineFmManager.Beans.get(0).getId()));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitUntil(() -> playing().equals(OnlineFmManager.Beans.get(1).getId()));
        TextView title = activity.findViewById(R.id.radio_title);
        assertEquals(OnlineFmManager.Beans.get(1).getName(), title.getText().toString());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitUntil(() -> playing().equals(OnlineFmManager.Beans.get(0).getId()));
    }

    @Test
    public void remoteConnectionSendsTheCommand() {
        // Cleared first, or a command left over from an earlier test would end the wait at once.
        Remote.lastCommand = null;
        start();
        waitUntil(() -> "0,10".equals(Remote.lastCommand));
    }
}
