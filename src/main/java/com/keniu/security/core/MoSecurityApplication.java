/*
 * Keeps the created application in a static field for code without a context, and registers the
 * package event receiver at start.
 */
package com.keniu.security.core;

import android.app.Application;
import android.content.Context;

import com.alterel.function.security.monitor.PackageEventReceiver;

/**
 * The application; it keeps itself as the app-wide context.
 */
public class MoSecurityApplication extends Application {
    private static MoSecurityApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getAppContext return null.
        instance = this;
        PackageEventReceiver.register(this);
    }

    public static MoSecurityApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
