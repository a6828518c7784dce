package com.alterel.function.security.utils;

import android.content.Intent;
import android.content.IntentFilter;

import com.keniu.security.core.MoSecurityApplication;

/**
 * Watches an app after the user was sent to remove it. When the system reports it removed, the
 * report is logged, the report flags are cleared and the listener runs.
 */
public class UninstallMonitor {
    private static final UninstallMonitor instance = new UninstallMonitor();

    public static UninstallMonitor getInstance() {
        return instance;
    }

    public void watch(String pkgName, boolean removable, boolean onSdCard, boolean fromDetails,
            String reportData, Runnable listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        MoSecurityApplication.getInstance().registerReceiver(new UninstallReceiver(this, pkgName,
                reportData + " removable=" + removable + " sd=" + onSdCard + " details=" + fromDetails, listener), filter);
    }
}
