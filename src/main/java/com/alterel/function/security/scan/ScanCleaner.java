package com.alterel.function.security.scan;

import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.function.security.scan.engine.SecurityScanCache;

/**
 * Clears what is stored about a package that is gone: its scan result, its ignore entry and its
 * flags in the scan cache.
 */
public class ScanCleaner {

    public void clean(String pkgName) {
        ApkScanner.getInstance().remove(pkgName);
        SecurityDatabase.getInstance().remove(pkgName);
        SecurityScanCache.getInstance().removeVirus(pkgName);
        SecurityScanCache.getInstance().removeAdware(pkgName);
    }
}
