// Small stand-in replacement of the OkGo library's API used by this app.
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE here; the real enum has more modes.
 */
public enum CacheMode {
    NO_CACHE
}
