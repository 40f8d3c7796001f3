/*
 * Turns media-button broadcasts into station changes. The key event in the intent is read, and
 * only key-up events of the next and previous keys post PlayNext or PlayPrev on the application's
 * event bus, where other code reacts to them.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.valdetra.onlineradio.MyApplication;

import constants.Constants;

/**
 * Media keys: next and previous switch the station (handled on key up, so once per press).
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
            MyApplication.eventBus.post(Constants.PlayNext);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            MyApplication.eventBus.post(Constants.PlayPrev);
        }
    }
}
