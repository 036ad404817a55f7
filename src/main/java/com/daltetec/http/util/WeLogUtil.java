package com.daltetec.http.util;

import android.util.Log;

import com.daltetec.http.constant.Config;

/**
 * Logs under tag "WeHttp" with the caller's tag folded into the message. Nothing is logged while
 * Config.log_open is false.
 */
public class WeLogUtil {
    /**
     * Send a INFO log message.
     * @param tag	tag of log
     * @param msg	message of log
     */
    public static void i(String tag, String msg) {
        if(!Config.log_open) return;
        Log.i("WeHttp", "------->" + tag + " " + msg);
    }

    /**
     * Send a ERROR log message.
     * @param tag	tag of log
     * @param msg	message of log
     */
    public static void e(String tag, String msg) {
        if(!Config.log_open) return;
        Log.e("WeHttp", "------->" + tag + " " + msg);
    }
}
