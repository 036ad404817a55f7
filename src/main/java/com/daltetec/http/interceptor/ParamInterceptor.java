package com.daltetec.http.interceptor;

import java.util.HashMap;

/**
 * Gives every request its headers, common params and user agent (null for none).
 */
public interface ParamInterceptor {
    void addHeader(HashMap<String, String> header);

    void addCommonParams(HashMap<String, String> params);

    String getUserAgent();
}
