package com.daltetec.http.constant;

import com.daltetec.http.impl.DefaultParamInterceptor;
import com.daltetec.http.impl.DefaultSignInterceptor;
import com.daltetec.http.interceptor.HttpCodeInterceptor;
import com.daltetec.http.interceptor.ParamInterceptor;
import com.daltetec.http.interceptor.SignInterceptor;

/**
 * Global mutable settings. Set cache_path before DiskCacheManager.getInstance() is first called.
 */
public class Config {

    /** wehttp network timeout time */
    public static int time_out_seconds = 10;

    public static int cache_time_seconds = 60;

    /** wehttp-log enabled */
    public static boolean log_open = true;

    /** wehttp-api url need signature */
    public static boolean need_sign = true;

    /** wehttp-api error retry times */
    public static int retry_count =  0;

    /** wehttp-api use disk cache */
    public static boolean use_cache = false;
    /** wehttp DiskCacheManager init need configure*/
    public static String cache_path;

    /** wehttp interceptors, set once at the app's start; there is no code interceptor by default */
    public static ParamInterceptor paramInterceptor = new DefaultParamInterceptor();
    public static SignInterceptor signInterceptor = new DefaultSignInterceptor();
    public static HttpCodeInterceptor codeInterceptor;
}
