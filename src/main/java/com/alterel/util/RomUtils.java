package com.alterel.util;

import android.os.Build;

/**
 * Facts about the system build.
 */
public class RomUtils {

    /** A vendor build: its display id is not the plain build id of a stock system. */
    public static boolean isCustomRom() {
        return !Build.ID.equals(Build.DISPLAY);
    }

    /** From 4.4 on a toast window takes touches, so it can replace a system window that is blocked. */
    public static boolean shouldUseToastWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
