/*
 * Sorts the active network into one of four codes on each connectivity broadcast and hands the
 * result to every registered listener. getInstance creates one shared instance on first use, and
 * listeners are added to and removed from that instance. Listeners are called in the order they
 * were added, and a listener added twice is called twice. Each call passes all four code constants
 * along with the current one, so a listener can compare them without referring to this class.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity receiver: tells every listener the state codes and the current state.
 */
public class NetworkChange extends BroadcastReceiver {
    public static final int CONNECT_A = 1; // wifi connected
    public static final int CONNECT_B = 2; // other network (mobile, ethernet) connected
    public static final int NULL_A = 3;    // no network
    public static final int NULL_B = 4;    // a network, but not connected (connecting or dropping)

    private static NetworkChange instance;
    private List<OnNetWorkChange> listeners = new ArrayList<>();

    public static NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }
        return instance;
    }

    public void setOnNetWorkChange(OnNetWorkChange listener) {
        listeners.add(listener);
    }

    public void delOnNetWorkChange(OnNetWorkChange listener) {
        // Removes only the first matching entry, so a listener that was added twice stays
        // registered once.
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int current;
        // The order of checks matters: null comes before isConnected, and any connected type other
        // than wifi falls to CONNECT_B. For example, wifi that is still connecting gives NULL_B,
        // not CONNECT_A.
        if (info == null) {
            current = NULL_A;
        } else if (!info.isConnected()) {
            current = NULL_B;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            current = CONNECT_A;
        } else {
            current = CONNECT_B;
        }
        for (OnNetWorkChange listener : listeners) {
            listener.onChange(CONNECT_A, CONNECT_B, NULL_A, NULL_B, current);
        }
    }

    public interface OnNetWorkChange {
        void onChange(int CONNECT_A, int CONNECT_B, int NULL_A, int NULL_B, int current);
    }
}
