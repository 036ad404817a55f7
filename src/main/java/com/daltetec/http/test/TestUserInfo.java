package com.daltetec.http.test;

/**
 * The user of TestIntercepter's example reply.
 */
public class TestUserInfo {
    public String uid;
    public String nick;
    public String[] books;
}
