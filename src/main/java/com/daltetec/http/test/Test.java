/*
 * Calls TestUserApi.getUserInfo with a literal host and user id, and a callback whose success and
 * failure handlers do nothing.
 */
package com.daltetec.http.test;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;

public class Test {

    public void postTest() {
        TestUserApi.getUserInfo("url", "uid", new Callback<TestUserInfo>() {
            @Override
            public void onSuccess(Result<TestUserInfo> result) {

            }

            @Override
            public void onFail(ErrorInfo errorInfo) {

            }
        });
    }
}
