/*
 * Shows short toasts from any thread by posting to the main looper, reusing one shared Toast so a
 * new message replaces the shown text instead of queuing another toast.
 */
package com.talvavia.hammer.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvavia.hammer.config.JBApplication;

public class ToastUtil {
    static Toast toast;

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        // Null or empty messages are dropped before anything is posted.
        if ("".equals(msg) || msg == null) return;

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Within this class, toast is read and written only inside Runnables posted to the
                // main thread.
                if (toast == null) {
                    toast = Toast.makeText(JBApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    public static void show(String msg, Object... param) {
        // Formatting happens first, so a format that yields empty text shows nothing.
        show(String.format(msg, param));
    }

    public static void cancel() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
            }
        });
    }
}
