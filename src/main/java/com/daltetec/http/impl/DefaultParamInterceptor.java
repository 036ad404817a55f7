/*
 * Default ParamInterceptor that adds no headers and no common parameters, and returns a null user
 * agent.
 */
package com.daltetec.http.impl;

import com.daltetec.http.interceptor.ParamInterceptor;

import java.util.HashMap;

public class DefaultParamInterceptor implements ParamInterceptor {
    @Override
    public void addHeader(HashMap<String, String> header) {

    }


    @Override
    public void addCommonParams(HashMap<String, String> params) {

    }

    @Override
    public String getUserAgent() {
        return null;
    }
}
