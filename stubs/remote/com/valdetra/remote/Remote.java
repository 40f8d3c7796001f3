// Plain stand-in for the head unit's remote-tools SDK, a device, not rebuilt.
package com.valdetra.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import org.greenrobot.eventbus.EventBus;

public class Remote {
    /** The last command sent, as "a,b", or null. */
    public static volatile String lastCommand;

    /** Like a bound service: the connection is reported later, as a ConnEvent on the EventBus. */
    public static Remote getAutoTools(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnEvent event = new ConnEvent();
            event.type = "conn";
            event.success = true;
            EventBus.getDefault().post(event);
        });
        return new Remote();
    }

    public void command(int a, int b, Object x, Object y, Object z) {
        lastCommand = a + "," + b;
        Log.d("Remote", "command " + lastCommand);
    }
}
