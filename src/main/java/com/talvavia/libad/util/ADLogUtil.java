package com.talvavia.libad.util;

import android.util.Log;

public class ADLogUtil {
    private static final String TAG = "talvavia_ad";
    public static boolean isDebug = true;

    /**
     * The TAG parameter shadows the class constant; Android always logs under the fixed class tag,
     * and the parameter only goes into the message.
     */
    public static void i(String TAG, String msg) {
        if (!isDebug) return;
        Log.i(ADLogUtil.TAG, ADLogUtil.TAG + "------->" + TAG + "----->" + msg);
    }

    public static void video(String TAG, String msg) {
        i("videoAD--------------------->" + TAG +"--------------", msg);
    }
    public static void inter(String TAG, String msg) {
        i("tableAD-------------->" + TAG +"--------------", msg);
    }
}
