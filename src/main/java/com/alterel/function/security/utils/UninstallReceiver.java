/*
 * Ends a watch set up by UninstallMonitor.watch: on a package-removed broadcast for the watched
 * package it unregisters itself, logs the report text, resets the UninstallReport flags and runs
 * the listener, if any. Broadcasts for other packages are ignored.
 */
package com.alterel.function.security.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.LogUtil;
import com.keniu.security.core.MoSecurityApplication;

/**
 * Ends one watch of UninstallMonitor when its app is removed.
 */
class UninstallReceiver extends BroadcastReceiver {
    final UninstallMonitor monitor;
    final String pkgName;
    final String reportData;
    final Runnable listener;

    UninstallReceiver(UninstallMonitor monitor, String pkgName, String reportData, Runnable listener) {
        this.monitor = monitor;
        this.pkgName = pkgName;
        this.reportData = reportData;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The scheme-specific part of the package: URI is the removed package's name.
        if (!pkgName.equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        // Unregistering ends the watch, so this receiver handles at most one matching removal.
        MoSecurityApplication.getInstance().unregisterReceiver(this);
        LogUtil.log("uninstalled " + pkgName + ": " + reportData);
        UninstallReport.clear();
        if (listener != null) {
            listener.run();
        }
    }
}
