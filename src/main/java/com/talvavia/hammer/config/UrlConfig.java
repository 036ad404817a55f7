package com.talvavia.hammer.config;

public class UrlConfig {
    /** The game's server: by default the order server stand-in (stubs/) on this machine. */
    public static final String HOST = "http://127.0.0.1:18086";
    public static final String KEY_API = HOST + "/api";
    public static final String ORDER_KEY_API = HOST + "/order";
    public static final String CREATE_ORDER_API = ORDER_KEY_API + "/create";
    public static final String CHECK_ORDER_FINISHED = ORDER_KEY_API + "/check";
    public static final String OPPO_PAY_NOTIFY = ORDER_KEY_API + "/notify";
}
