/*
 * Returns true for every result whose code is not 200, marking it for the HTTP library's
 * code-interception hook.
 */
package com.talvavia.hammer.net;

import com.daltetec.http.entity.Result;
import com.daltetec.http.interceptor.HttpCodeInterceptor;

public class JBCodeInterceptor implements HttpCodeInterceptor {
    @Override
    public boolean interceptCallback(Result result) {
        return result.code != ResponseCode.SUCCESS;
    }
}
