package com.keniu.security.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.keniu.security.core.MoSecurityApplication;

/**
 * The app's own version.
 */
public class UpdateManager {
    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /** The version name of the installed app, or "" if it can't be read. */
    public String getVersionName() {
        Context context = MoSecurityApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
