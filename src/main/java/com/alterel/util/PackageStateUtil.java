package com.alterel.util;

import android.content.Context;

/**
 * The two states of an app that decide how its removal goes.
 */
public class PackageStateUtil {

    /** The app is installed. */
    public static boolean isKnownPackage(Context context, String pkgName) {
        return PackageUtil.isInstalled(context, pkgName);
    }

    /** The app is an active device administrator, which must be deactivated before removal. */
    public static boolean isVerifiedPackage(Context context, String pkgName) {
        return PackageUtil.needsSpecialUninstall(context, pkgName);
    }
}
