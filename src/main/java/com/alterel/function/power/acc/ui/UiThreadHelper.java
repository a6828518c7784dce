package com.alterel.function.power.acc.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the cover's steps on the main thread.
 */
public class UiThreadHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<Runnable> delayed = new ArrayList<Runnable>();

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        delayed.add(r);
        handler.postDelayed(r, delayMillis);
    }

    public static void remove(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** Drops the delayed steps still waiting; steps posted to run at once stay queued. */
    public static void clear() {
        for (Runnable r : delayed) {
            handler.removeCallbacks(r);
        }
        delayed.clear();
    }

    /** Drops every step still waiting, e.g. the stop that was to follow a cover that failed to show. */
    public static void reset() {
        handler.removeCallbacksAndMessages(null);
        delayed.clear();
    }
}
