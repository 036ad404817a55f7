/*
 * Runs tasks on a growing pool of child threads or posts them to the main looper; a post runs
 * later, even when made from the main thread.
 */
package com.daltetec.http.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void runOnChildThread(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
