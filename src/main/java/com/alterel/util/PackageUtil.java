package com.alterel.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.keniu.security.core.MoSecurityApplication;

import java.util.List;

/**
 * Installed-app queries and the system screens that act on an app.
 */
public class PackageUtil {

    /** False for a null or empty name. */
    public static boolean isPackageInstalled(String pkgName) {
        return isInstalled(MoSecurityApplication.getAppContext(), pkgName);
    }

    public static boolean isInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package whose presence stands in for this one; no app is paired here, so null. */
    public static String getCompanionPackage(String pkgName) {
        return null;
    }

    /** The app's label, or the package name when it has none or is not installed. */
    public static String getAppName(String pkgName) {
        PackageManager pm = MoSecurityApplication.getAppContext().getPackageManager();
        try {
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
            return TextUtils.isEmpty(label) ? pkgName : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkgName;
        }
    }

    /** Opens the system's details page of the app. */
    public static void launchAppDetails(Context context, String pkgName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkgName));
        ActivityUtil.startActivity(context, intent);
    }

    /** Opens the system uninstaller for the app. */
    public static void launchUninstall(Context context, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
        ActivityUtil.startActivity(context, intent);
    }

    /** An active device administrator must be deactivated before it can be uninstalled. */
    public static boolean needsSpecialUninstall(Context context, String pkgName) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the security settings, where device administrators are deactivated. */
    public static void startSpecialUninstall(Context context, String pkgName) {
        ActivityUtil.startActivity(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
