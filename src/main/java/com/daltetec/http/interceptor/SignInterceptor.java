package com.daltetec.http.interceptor;

import com.daltetec.http.entity.SignParam;

/**
 * Gives the value of a signed request's "sign" param.
 */
public interface SignInterceptor {
    String doSign(SignParam signParam);
}
