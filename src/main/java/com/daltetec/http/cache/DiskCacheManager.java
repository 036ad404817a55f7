/*
 * Keeps one lazily created instance that stores CacheInfo objects as Gson JSON in a DiskLruCache
 * under Config.cache_path, and hashes a URL plus its parameters into an MD5 key. Saves and loads
 * run on a child thread through ThreadUtil, and load results go back to the UI thread through a
 * CacheCallback. Config.cache_path must be set before the first getInstance call, because the
 * constructor reads it once and the instance is then reused.
 */
package com.daltetec.http.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltetec.http.constant.Config;
import com.daltetec.http.util.ThreadUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DiskCacheManager {
    private static DiskCacheManager diskCache;
    private Gson gson = new Gson();
    private String path = "./";
    private DiskLruCache diskLruCache;

    /**
     * An empty Config.cache_path throws. A failure to open is only printed, which leaves
     * diskLruCache null, so later loads report "not init" and saves are dropped.
     */
    private DiskCacheManager() {
        path = Config.cache_path;
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("cache_path can not be null");
        }

        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // App version 0 and one value per entry mean each entry's JSON lives at index 0. Past
            // 50 MiB the library evicts the least recently used entries.
            diskLruCache = DiskLruCache.open(dir, 0, 1, 50 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the instance on the first call only, so later changes to Config.cache_path do not
     * reach it.
     */
    public static DiskCacheManager getInstance() {
        if (diskCache == null) {
            diskCache = new DiskCacheManager();
        }
        return diskCache;
    }


    /**
     * 保存 缓存对象 saveCacheAsync of <CacheInfo>
     *
     * @param cacheInfo
     */
    public void saveCacheAsync(final CacheInfo cacheInfo) {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                saveCache(cacheInfo);
            }
        });
    }


    /**
     * edit returns null while another edit of the same key is open, and the save is then skipped.
     * Flushing after commit writes the journal to disk.
     */
    private void saveCache(CacheInfo cacheInfo) {
        if (diskLruCache == null) return;
        try {
            DiskLruCache.Editor editor = diskLruCache.edit(cacheInfo.cache_key);
            if (editor == null) return;
            String cacheJson = gson.toJson(cacheInfo);
            OutputStream out = editor.newOutputStream(0);
            out.write(cacheJson.getBytes());
            out.close();
            editor.commit();
            flushCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Success is reported only for a stored entry that passes isValid(). A missing entry, empty
     * JSON, an I/O error or an invalid entry all give "invalid cache". An unset cache or an empty
     * or null key throws IllegalArgumentException, which is caught here, and its toString() goes
     * to onError. Both callbacks run on the UI thread.
     */
    public void loadCacheAsync(final String cache_key, final CacheCallback cacheCallback) {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheInfo info = loadCacheInfo(cache_key);
                    if (info != null && info.isValid()) {
                        invokeSuccess(info, cacheCallback);
                    } else {
                        invokeFail("invalid cache", cacheCallback);
                    }
                } catch (Exception e) {
                    invokeFail(e.toString(), cacheCallback);
                }
            }
        });
    }

    private void invokeSuccess(final CacheInfo cacheInfo, final CacheCallback callback) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(cacheInfo);
            }
        });

    }

    private void invokeFail(final String msg, final CacheCallback callback) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });

    }


    /**
     * Returns null for a missing entry, an empty stored string or an IOException. The snapshot is
     * closed in finally on every path so that its file streams are released.
     */
    private CacheInfo loadCacheInfo(String cache_key) throws Exception {
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (diskLruCache == null) {
                throw new IllegalArgumentException("wehttp DiskCacheManager not init");
            }

            if (TextUtils.isEmpty(cache_key)) {
                throw new IllegalArgumentException("wehttp DiskCacheManager invalid key");
            }

            snapshot = diskLruCache.get(cache_key);
            if (snapshot == null) {
                return null;
            }
            String cacheJson = snapshot.getString(0);
            if ("".equals(cacheJson)) {
                return null;
            }
            return gson.fromJson(cacheJson, CacheInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Makes the key independent of the map's iteration order. Entries become "key=value", are
     * sorted lexicographically and joined with no separator, then appended to the URL. For url "u"
     * and {b=2, a=1} the hashed text is "ua=1b=2".
     */
    public static String formUrlParam(String url, HashMap<String, String> paramMap) {
        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> next : paramMap.entrySet()) {
            keys.add(next.getKey() + "=" + next.getValue());
        }

        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        StringBuilder sb = new StringBuilder();
        for (String it : keys) {
            sb.append(it);
        }

        String params = sb.toString();
        String content = url + params;
        return getMD5(content.trim());
    }

    /**
     * Gives the hex form of the digest read as a positive number, or "" if MD5 cannot be computed.
     */
    private static String getMD5(String content) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(content.getBytes());
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            android.util.Log.e("", "SkHttpClient: MD5加密出错");
            return "";
        }
    }

    /**
     * disk cache of by flush
     */
    public void flushCache() {
        if (diskLruCache != null) {
            try {
                diskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
