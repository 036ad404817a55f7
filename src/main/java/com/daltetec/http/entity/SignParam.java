package com.daltetec.http.entity;

import java.util.HashMap;

/**
 * What a SignInterceptor signs: the request url and all its params.
 */
public class SignParam {
    public String uri;
    public HashMap<String, String> paramMap;

    public SignParam(String uri, HashMap<String, String> paramMap) {
        this.uri = uri;
        this.paramMap = paramMap;
    }
}
