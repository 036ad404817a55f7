/*
 * Builds an HttpUtil POST with a single uid parameter and caching turned on, sends it with the
 * given callback, then calls cancel as soon as post returns.
 */
package com.daltetec.http.test;

import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;

public class TestUserApi {

    /**
     *
     * @param host          host地址
     * @param userId        用户id
     * @param callback      */
    public static <T> void getUserInfo(String host, String userId, Callback<T> callback) {
        HttpUtil util = HttpUtil.newBuilder()
                .url(host)
                .param(null)
                .addParam("uid", userId)
                .useCache(true)
                .build();
        util.post(callback);
        util.cancel();
    }
}
