package com.alterel.function.stat.install;

import com.alterel.util.LogUtil;

/**
 * Statistics event: an installed package is about to be scanned. The back end is not part of this
 * app, so it is logged.
 */
public class ScanTaskStarter {
    private final String pkgName;
    private final boolean forceScan;

    private ScanTaskStarter(String pkgName, boolean forceScan) {
        this.pkgName = pkgName;
        this.forceScan = forceScan;
    }

    public static ScanTaskStarter create(String pkgName, boolean forceScan) {
        return new ScanTaskStarter(pkgName, forceScan);
    }

    public void start() {
        LogUtil.log("stat install scan " + pkgName + (forceScan ? " forced" : ""));
    }
}
