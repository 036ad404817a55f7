/*
 * Code and message of a request that reached onFail.
 */
package com.daltetec.http.entity;

public class ErrorInfo {
    public int code;
    public String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
