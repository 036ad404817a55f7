/*
 * Builds one form POST from a url and params, then adds common params, an optional sign, headers
 * and a user agent from the global Config hooks. It sends the request through a shared
 * OkHttpClient and retries network failures Config.retry_count times. On the main thread the JSON
 * reply becomes a Result whose data the Callback parses itself, and Config.codeInterceptor may
 * refuse it into onFail; otherwise it goes to onSuccess. With caching on, post first asks
 * DiskCacheManager for a reply saved under a key of url and params, and only a miss goes to the
 * network. cancel sets a flag that each later step checks, and it stops the call in flight.
 */
package com.daltetec.http;

import com.daltetec.http.cache.CacheCallback;
import com.daltetec.http.cache.CacheInfo;
import com.daltetec.http.cache.DiskCacheManager;
import com.daltetec.http.constant.Config;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.daltetec.http.entity.SignParam;
import com.daltetec.http.test.TestIntercepter;
import com.daltetec.http.util.ThreadUtil;
import com.daltetec.http.util.WeLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST whose JSON reply {code, message, data} reaches a Callback on the UI thread.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /** ErrorInfo code of a request that got no readable reply */
    private static final int ERROR_CODE = -1;
    /**
     * Created on the first request and shared by every HttpUtil. Timeouts are read from Config at
     * that moment, so later changes to Config.time_out_seconds do not reach it.
     */
    private static OkHttpClient client;
    private static final Gson gson = new Gson();

    private final String url;
    private final HashMap<String, String> params;
    private final boolean needSign;
    private final boolean useCache;
    /**
     * The attempt in flight, replaced on each retry so that cancel stops the latest one; retries
     * set it from OkHttp threads.
     */
    private volatile Call call;
    private volatile boolean canceled;

    private HttpUtil(Builder builder) {
        url = builder.url;
        // This is the builder's own map, not a copy, so params added to that builder later still
        // reach this request.
        params = builder.params;
        needSign = builder.needSign;
        useCache = builder.useCache;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(Config.time_out_seconds, TimeUnit.SECONDS)
                    .readTimeout(Config.time_out_seconds, TimeUnit.SECONDS)
                    .writeTimeout(Config.time_out_seconds, TimeUnit.SECONDS)
                    .addInterceptor(new TestIntercepter())
                    .build();
        }
        return client;
    }

    /**
     * With the cache on, a valid saved reply answers without the network.
     */
    public <T> void post(final Callback<T> callback) {
        if (!useCache) {
            request(callback, null);
            return;
        }
        // The key is made from url and params only, because common params and the sign are added
        // later in request.
        final String cacheKey = DiskCacheManager.formUrlParam(url, params);
        DiskCacheManager.getInstance().loadCacheAsync(cacheKey, new CacheCallback() {
            @Override
            public void onSuccess(CacheInfo cacheInfo) {
                WeLogUtil.i(TAG, "cache " + url + " " + cacheInfo.content);
                // A cache hit passes a null key, so the reply is not saved again and keeps its
                // first save time.
                handleReply(cacheInfo.content, callback, null);
            }

            @Override
            public void onError(String msg) {
                // A miss goes to the network carrying the key, so the fresh reply can be saved.
                request(callback, cacheKey);
            }
        });
    }

    public void cancel() {
        canceled = true;
        // call is null before the first attempt starts; the flag alone then stops request, which
        // checks it on entry.
        if (call != null) {
            call.cancel();
        }
    }

    private <T> void request(final Callback<T> callback, final String cacheKey) {
        if (canceled) return;
        // Copied so that common params and the sign never land in the builder's map and pile up
        // over repeated posts.
        HashMap<String, String> allParams = new HashMap<>(params);
        Config.paramInterceptor.addCommonParams(allParams);
        if (needSign) {
            // Signed after the common params are added, so the sign covers them as well as the
            // url.
            allParams.put("sign", Config.signInterceptor.doSign(new SignParam(url, allParams)));
        }
        HashMap<String, String> headers = new HashMap<>();
        Config.paramInterceptor.addHeader(headers);
        String userAgent = Config.paramInterceptor.getUserAgent();
        if (userAgent != null) {
            // Set after addHeader, so it replaces any User-Agent that hook added.
            headers.put("User-Agent", userAgent);
        }
        WeLogUtil.i(TAG, "post " + url + " " + allParams);

        Request httpRequest;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            Request.Builder requestBuilder = new Request.Builder().url(url).post(form.build());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
            httpRequest = requestBuilder.build();
        } catch (Exception e) {
            // OkHttp rejects a url it cannot parse here, e.g. "url". That failure skips the
            // retries and reaches onFail with code -1.
            fail(callback, new ErrorInfo(ERROR_CODE, e.toString()));
            return;
        }
        enqueue(getClient().newCall(httpRequest), Config.retry_count, callback, cacheKey);
    }

    private <T> void enqueue(Call newCall, final int retriesLeft, final Callback<T> callback, final String cacheKey) {
        call = newCall;
        newCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                WeLogUtil.e(TAG, "fail " + url + " " + e);
                if (retriesLeft > 0 && !canceled) {
                    // An OkHttp Call can run only once, so a retry clones it. With retry_count 2,
                    // a server that keeps dropping the connection sees 3 attempts before onFail.
                    enqueue(failed.clone(), retriesLeft - 1, callback, cacheKey);
                } else {
                    fail(callback, new ErrorInfo(ERROR_CODE, e.toString()));
                }
            }

            @Override
            public void onResponse(Call done, Response response) throws IOException {
                // The body is read whatever the HTTP status is; handleReply decides success from
                // the JSON code.
                String body = response.body().string();
                WeLogUtil.i(TAG, "reply " + url + " " + body);
                handleReply(body, callback, cacheKey);
            }
        });
    }

    /**
     * Runs the reply through the code interceptor and the callback on the UI thread. A reply that
     * reaches onSuccess is saved when cacheKey is not null.
     */
    private <T> void handleReply(final String body, final Callback<T> callback, final String cacheKey) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so a cancel that comes after the reply has
                // arrived still keeps both callbacks from running.
                if (canceled) return;
                Result<T> result = new Result<>();
                try {
                    JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
                    // A missing code, JSON that is not an object, or text that is not JSON throws
                    // here and ends in onFail with code -1.
                    result.code = reply.get("code").getAsInt();
                    JsonElement message = reply.get("message");
                    result.message = message == null || message.isJsonNull() ? null : message.getAsString();
                    result.data = callback.parseResponse(reply, gson);
                } catch (Exception e) {
                    WeLogUtil.e(TAG, "unreadable reply " + url + " " + e);
                    callback.onFail(new ErrorInfo(ERROR_CODE, e.toString()));
                    return;
                }
                // A refused reply keeps the server's code and message in the ErrorInfo, and it is
                // not cached.
                if (Config.codeInterceptor != null && Config.codeInterceptor.interceptCallback(result)) {
                    callback.onFail(new ErrorInfo(result.code, result.message));
                    return;
                }
                if (cacheKey != null) {
                    DiskCacheManager.getInstance().saveCacheAsync(new CacheInfo(cacheKey, body));
                }
                callback.onSuccess(result);
            }
        });
    }

    private <T> void fail(final Callback<T> callback, final ErrorInfo errorInfo) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onFail(errorInfo);
                }
            }
        });
    }

    public static class Builder {
        private String url;
        private final HashMap<String, String> params = new HashMap<>();
        /**
         * Defaults are read from Config when the builder is made, not when the request is sent.
         */
        private boolean needSign = Config.need_sign;
        private boolean useCache = Config.use_cache;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds to the params; null adds nothing.
         */
        public Builder param(HashMap<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setNeedSign(boolean needSign) {
            this.needSign = needSign;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public HttpUtil build() {
            return new HttpUtil(this);
        }
    }
}
