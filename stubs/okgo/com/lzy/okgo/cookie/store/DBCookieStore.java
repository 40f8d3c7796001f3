// Small stand-in replacement of the OkGo library's API used by this app.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Keeps the cookies in memory for the life of the process. */
public class DBCookieStore {
    private final List<Cookie> cookies = new ArrayList<>();

    public DBCookieStore(Context context) {
    }

    public synchronized void save(List<Cookie> list) {
        for (Cookie c : list) {
            cookies.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            cookies.add(c);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : cookies) {
            if (c.matches(url) && c.expiresAt() > System.currentTimeMillis()) {
                out.add(c);
            }
        }
        return out;
    }
}
