package com.daltetec.http;

import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hears the outcome of HttpUtil.post on the UI thread.
 */
public abstract class Callback<T> {
    public abstract void onSuccess(Result<T> result);

    public abstract void onFail(ErrorInfo errorInfo);

    /**
     * Turns the reply's "data" into T, the type argument of the subclass, e.g. new Callback<OrderInfo>() {}.
     */
    public T parseResponse(JsonObject jsonObject, Gson gson) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(jsonObject.get("data"), type);
    }
}
