package com.alterel.function.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hears apps being installed and removed and runs the install monitor for each, one event after
 * the other off the main thread. An update (replacing) is no new install; a removal during an
 * update keeps the app's records.
 */
public class PackageEventReceiver extends BroadcastReceiver {
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Package events reach only receivers registered at run time. */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(new PackageEventReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        executor.execute(new InstallMonitorTask(data.getSchemeSpecificPart(), !removed && !replacing, removed, replacing));
    }
}
