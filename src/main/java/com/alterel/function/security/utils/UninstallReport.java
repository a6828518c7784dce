package com.alterel.function.security.utils;

import android.content.Context;

/**
 * What the current removal went through; set by the models, reported and cleared by
 * UninstallMonitor once the app is gone.
 */
public class UninstallReport {
    public static boolean started;
    public static boolean removable;
    public static boolean knownPackage;
    public static boolean verifiedPackage;
    public static boolean specialUninstall;
    public static boolean reportVirus;

    /** The flags as they are now, as one report line. */
    public static String getReportData(Context context) {
        return "started=" + started + " removable=" + removable + " known=" + knownPackage
                + " verified=" + verifiedPackage + " special=" + specialUninstall + " virus=" + reportVirus;
    }

    static void clear() {
        started = removable = knownPackage = verifiedPackage = specialUninstall = reportVirus = false;
    }
}
