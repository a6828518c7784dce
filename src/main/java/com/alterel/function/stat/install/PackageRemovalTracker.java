package com.alterel.function.stat.install;

import com.alterel.util.LogUtil;

/**
 * Statistics event: a package was removed. The back end is not part of this app, so it is logged.
 */
public class PackageRemovalTracker {
    private final String pkgName;

    private PackageRemovalTracker(String pkgName) {
        this.pkgName = pkgName;
    }

    public static PackageRemovalTracker create(String pkgName) {
        return new PackageRemovalTracker(pkgName);
    }

    public void report() {
        LogUtil.log("stat removed " + pkgName);
    }
}
