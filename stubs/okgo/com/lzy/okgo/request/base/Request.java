// Small stand-in replacement of the OkGo library's API used by this app.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

/** Sends a form POST through OkHttp; the callbacks run on the main looper. */
public abstract class Request<T, R extends Request> {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart((Request) this));
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).post(form.build()).build();
        // Each request is sent once, on OkGo's shared client and straight to the network, unlike
        // OkGo, where a request takes the global cache mode and retry count.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new Response<String>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body().string();
                    deliver(response.isSuccessful() ? new Response<>(body, null)
                            : new Response<String>(null, new IOException("HTTP " + response.code())));
                } catch (IOException e) {
                    deliver(new Response<String>(null, e));
                } finally {
                    response.close();
                }
            }

            private void deliver(Response<String> result) {
                main.post(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
