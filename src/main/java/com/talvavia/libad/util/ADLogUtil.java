package com.talvavia.libad.util;

import android.util.Log;

public class ADLogUtil {
    private static final String TAG = "talvavia_ad";
    public static boolean isDebug = true;

    /**
     * Android always logs under the fixed class tag, and the caller's tag only goes into the
     * message.
     */
    public static void i(String tag, String msg) {
        if (!isDebug) return;
        Log.i(TAG, TAG + "------->" + tag + "----->" + msg);
    }

    public static void video(String tag, String msg) {
        i("videoAD--------------------->" + tag +"--------------", msg);
    }
    public static void inter(String tag, String msg) {
        i("tableAD-------------->" + tag +"--------------", msg);
    }
}
