/*
 * Two in-memory sets of package names, one for viruses and one for adware, shared by every caller
 * until the application context changes; a new instance then starts with both sets empty. Every
 * method is synchronized on the instance. Adding a name twice or removing one that is absent
 * changes nothing. Only the virus set can be queried.
 */
package com.alterel.function.security.scan.engine;

import android.content.Context;

import com.keniu.security.core.MoSecurityApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages found to be a virus or adware.
 */
public class SecurityScanCache {
    private static SecurityScanCache instance;
    private final Context appContext;
    /**
     * Lookup here is by exact package name; nothing is stored on disk, so the sets are empty after
     * each process start.
     */
    private final Set<String> viruses = new HashSet<String>();
    private final Set<String> adware = new HashSet<String>();

    private SecurityScanCache(Context context) {
        appContext = context;
    }

    /** One cache per application (process). */
    public static synchronized SecurityScanCache getInstance() {
        Context context = MoSecurityApplication.getAppContext();
        if (instance == null || instance.appContext != context) {
            instance = new SecurityScanCache(context);
        }
        return instance;
    }

    public synchronized void addVirus(String pkgName) {
        viruses.add(pkgName);
    }

    public synchronized void addAdware(String pkgName) {
        adware.add(pkgName);
    }

    public synchronized void removeVirus(String pkgName) {
        viruses.remove(pkgName);
    }

    public synchronized void removeAdware(String pkgName) {
        adware.remove(pkgName);
    }

    public synchronized boolean isVirus(String pkgName) {
        return viruses.contains(pkgName);
    }
}
