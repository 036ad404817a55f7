package com.daltetec.http.interceptor;

import com.daltetec.http.entity.Result;

/**
 * Answers true for a reply that is to reach Callback.onFail instead of onSuccess.
 */
public interface HttpCodeInterceptor {
    boolean interceptCallback(Result result);
}
