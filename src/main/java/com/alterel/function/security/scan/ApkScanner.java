/*
 * Scans one installed package. scan reads the package info with its signatures and hashes the
 * first certificate with the engine's md5. It runs the engine over the library directory, the
 * package name, that hash and the APK path. It then folds the engine hits into an ApkResultImpl
 * and caches it under the package name. The cache is guarded by the instance lock, while the
 * engine work runs outside it. isScanned reports whether a result is cached, and remove drops one.
 * getInstance shares one scanner until the application context changes, and the new scanner starts
 * with an empty cache.
 */
package com.alterel.function.security.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.threat.AdwareInfo;
import com.alterel.function.security.threat.ScanResult;
import com.alterel.function.security.threat.VirusInfoLookup;
import com.alterel.util.PackageUtil;
import com.keniu.security.core.MoSecurityApplication;

import avengine.VirusLibEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans installed apps with the virus engine against the library in <filesDir>/lib/antiy and
 * keeps each package's result until it is removed.
 */
public class ApkScanner {
    private static ApkScanner instance;
    private final Context appContext;
    /**
     * The last result per package, kept until remove is called; every access holds the instance
     * lock.
     */
    private final Map<String, ApkResultImpl> results = new HashMap<String, ApkResultImpl>();

    private ApkScanner(Context context) {
        appContext = context;
    }

    /** One scanner per application (process). */
    public static synchronized ApkScanner getInstance() {
        Context context = MoSecurityApplication.getAppContext();
        // A replacement scanner has an empty map, so results cached under the old context are no
        // longer seen.
        if (instance == null || instance.appContext != context) {
            instance = new ApkScanner(context);
        }
        return instance;
    }

    public synchronized boolean isScanned(String pkgName) {
        return results.containsKey(pkgName);
    }

    public synchronized void remove(String pkgName) {
        results.remove(pkgName);
    }

    /** The installed app's result, or null when the app or the library cannot be read. */
    public ApkResultImpl scan(String pkgName) {
        PackageInfo info;
        try {
            // Signatures are requested so the certificate can be hashed; a package that is not
            // installed yields null and caches nothing.
            info = appContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // The APK path may be null when there is no applicationInfo; it is passed to the engine
        // and the result unchanged.
        String apkPath = info.applicationInfo == null ? null : info.applicationInfo.sourceDir;
        String signMD5 = null;
        List<VirusLibEngine.Hit> hits;
        try {
            // With no signatures, signMD5 stays null and the engine is run without a hash.
            if (info.signatures != null && info.signatures.length > 0) {
                signMD5 = VirusLibEngine.md5(new ByteArrayInputStream(info.signatures[0].toByteArray()));
            }
            hits = VirusLibEngine.scan(new File(appContext.getFilesDir(), "lib/antiy"), pkgName, signMD5, apkPath);
        } catch (IOException e) {
            // A read failure while hashing or scanning returns null and leaves any earlier cached
            // result in place.
            return null;
        }
        ApkResultImpl result = new ApkResultImpl(pkgName, PackageUtil.getAppName(pkgName), apkPath, signMD5);
        // The first entry of each kind gives that finding; any whitelist entry marks the result.
        for (VirusLibEngine.Hit hit : hits) {
            if ("white".equals(hit.flag)) {
                result.setWhitelisted(true);
            } else if ("adware".equals(hit.flag)) {
                if (!result.hasAdware()) {
                    AdwareInfo adware = VirusInfoLookup.createAdwareInfo(appContext);
                    result.setAdware(adware.name, adware.description);
                }
            } else if ("virus".equals(hit.flag) && !result.hasVirus()) {
                ScanResult found = VirusInfoLookup.queryScanResult(appContext, hit.virusName);
                result.setVirus(hit.virusName, found == null ? null : found.name, found == null ? null : found.description);
            } else if ("payment".equals(hit.flag) && !result.hasPayment()) {
                ScanResult found = VirusInfoLookup.queryScanResult(appContext, hit.virusName);
                result.setPayment(hit.virusName, found == null ? null : found.name, found == null ? null : found.description);
            }
        }
        // Only the map write is locked, so isScanned and remove are not held up during a scan. If
        // the same package is scanned twice at once, the later put wins.
        synchronized (this) {
            results.put(pkgName, result);
        }
        return result;
    }
}
