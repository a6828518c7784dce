package com.alterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alterel.function.setting.LocalWebActivity;
import com.keniu.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * App-wide helpers: the channel ids, the help entry of the settings and app labels.
 */
public class CommonUtils {

    /** The install channel, from the manifest meta-data "cn" ("0" when not set). */
    public static String getCn() {
        return getMetaData("cn", "0");
    }

    /** The second channel, from the manifest meta-data "cn2" ("0" when not set). */
    public static String getCn2() {
        return getMetaData("cn2", "0");
    }

    /** A value of the application's manifest meta-data as text, or def. */
    public static String getMetaData(String key, String def) {
        Context context = MoSecurityApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("no meta-data: " + e);
        }
        return def;
    }

    /** The help entry of the settings: opens the FAQ page. */
    public static void handleSettingsEntry(Activity activity) {
        LocalWebActivity.start(activity, 0);
    }

    /** The labels of the installed apps among the packages; a package that is not installed shows its name. */
    public static List<String> getAppLabels(Collection<String> packages) {
        List<String> labels = new ArrayList<String>();
        for (String pkg : packages) {
            labels.add(PackageUtil.getAppName(pkg));
        }
        return labels;
    }
}
