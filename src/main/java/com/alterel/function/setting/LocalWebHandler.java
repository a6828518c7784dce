package com.alterel.function.setting;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the web page; no messages are sent to it.
 */
class LocalWebHandler extends Handler {
    final LocalWebActivity activity;

    LocalWebHandler(LocalWebActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
