package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable runnable) {
        // Always queued, even from the main thread, so the task runs after the current one
        // returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
