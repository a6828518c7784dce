package com.alterel.function.security.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alterel.util.PackageUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Starts the removal of an installed app, after checking that it is still the build that was
 * scanned, and watches it through UninstallMonitor.
 */
public class SignatureVerifier {
    private final Context context;

    public SignatureVerifier(Context context) {
        this.context = context;
    }

    public void verify(String pkgName) {
        verify(null, pkgName);
    }

    /** A null signMD5 skips the check; a different certificate means another build, left alone. */
    public void verify(String signMD5, String pkgName) {
        if (signMD5 != null && !signMD5.equalsIgnoreCase(getSignMD5(pkgName))) {
            return;
        }
        PackageUtil.launchUninstall(context, pkgName);
        UninstallMonitor.getInstance().watch(pkgName, false, false, false, UninstallReport.getReportData(context), null);
    }

    /** Hex MD5 of the app's signing certificate, or null when it cannot be read. */
    private String getSignMD5(String pkgName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return null;
        }
    }
}
