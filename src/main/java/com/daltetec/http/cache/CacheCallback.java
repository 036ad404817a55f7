/*
 * Hears whether a cached reply was loaded or not.
 */
package com.daltetec.http.cache;

public interface CacheCallback {
    void onSuccess(CacheInfo cacheInfo);

    void onError(String msg);
}
