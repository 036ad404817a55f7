/*
 * One saved reply with its save time: with cache_time_seconds 60 it stays valid for 60000 ms, and
 * with 0 it is never valid.
 */
package com.daltetec.http.cache;

import com.daltetec.http.constant.Config;

/**
 * One saved reply, valid for Config.cache_time_seconds after it was saved.
 */
public class CacheInfo {
    public String cache_key;
    public String content;
    public long save_time;

    public CacheInfo(String cache_key, String content) {
        this.cache_key = cache_key;
        this.content = content;
        this.save_time = System.currentTimeMillis();
    }

    public boolean isValid() {
        return content != null && System.currentTimeMillis() - save_time < Config.cache_time_seconds * 1000L;
    }
}
