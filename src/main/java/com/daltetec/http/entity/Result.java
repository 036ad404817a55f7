package com.daltetec.http.entity;

/**
 * A reply {code, message, data}, with data parsed by the request's Callback.
 */
public class Result<T> {
    public int code;
    public String message;
    public T data;
}
