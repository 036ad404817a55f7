/*
 * Callback whose parseResponse ignores the JSON and Gson it receives and always returns the same
 * fixed TestUserInfo. The class stays abstract so that subclasses supply the rest.
 */
package com.daltetec.http.test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.daltetec.http.Callback;

public abstract class TestUserCallback extends Callback {
    @Override
    public Object parseResponse(JsonObject jsonObject, Gson gson) {
        TestUserInfo testUserInfo = new TestUserInfo();
        testUserInfo.uid = "100";
        testUserInfo.nick = "test";
        testUserInfo.books = new String[]{"k1", "k2", "k3"};

        return testUserInfo;
    }
}
