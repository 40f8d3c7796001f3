/*
 * Gives the app's requests a shared base callback; subclasses add the handling of a successful
 * reply. The start, error and finish steps each write a log line under the OkGo tag, prefixed by
 * the request's tag. The error line passes the response's exception to Log.e, so its stack trace
 * is logged too.
 */
package okhttp;

import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Base callback of the app's requests: logs each step under the request's tag.
 */
public abstract class MyStringCallBack extends StringCallback {
    private final String tag;

    public MyStringCallBack(String tag) {
        this.tag = tag;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        Log.d("OkGo", tag + " onStart");
    }

    @Override
    public void onError(Response<String> response) {
        Log.e("OkGo", tag + " onError", response.getException());
    }

    @Override
    public void onFinish() {
        Log.d("OkGo", tag + " onFinish");
    }
}
