package com.keniu.security.core;

import java.io.File;

/**
 * Whether the device is rooted: an su binary in one of the places root tools install it.
 */
public class RootChecker {
    private static final String[] SU_DIRS = { "/system/bin/", "/system/xbin/", "/sbin/",
            "/system/sbin/", "/vendor/bin/", "/su/bin/" };
    private static final RootChecker instance = new RootChecker();

    public static RootChecker getInstance() {
        return instance;
    }

    public boolean hasRoot() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
