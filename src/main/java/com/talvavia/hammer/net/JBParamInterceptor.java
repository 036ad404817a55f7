/*
 * Supplies the common request parameters for the HTTP library: a fixed platform and market value,
 * the app version name and a nonce. It sets no user agent and no headers.
 */
package com.talvavia.hammer.net;

import com.daltetec.http.interceptor.ParamInterceptor;
import com.talvavia.hammer.util.PacketUtil;

import java.util.HashMap;

public class JBParamInterceptor implements ParamInterceptor {
    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public void addCommonParams(HashMap<String, String> params) {
        params.put("platform", "2");
        params.put("version", PacketUtil.getVersionName());
        params.put("market", "m4399");
        // The nonce is whole seconds, e.g. 5999 ms becomes "5", so two requests in one second
        // share it.
        params.put("nonce", String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Override
    public void addHeader(HashMap<String, String> header) {

    }
}
