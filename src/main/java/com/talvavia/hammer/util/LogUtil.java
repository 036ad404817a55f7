/*
 * Thin wrappers over Android Log that write verbose and info messages only while the static
 * isDebug flag is true.
 */
package com.talvavia.hammer.util;

import android.util.Log;

public class LogUtil {
    private static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (!isDebug) return;
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!isDebug) return;
        Log.i(tag, msg);
    }
}
