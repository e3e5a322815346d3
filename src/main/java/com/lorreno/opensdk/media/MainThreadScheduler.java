/*
 * Posts runnables to the main Looper's queue. post returns before they run, and they run in
 * posting order.
 */
package com.lorreno.opensdk.media;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main Looper.
 */
class MainThreadScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
