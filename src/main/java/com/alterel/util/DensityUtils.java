/*
 * Converts dip to pixels with a context's density, and spots low-density screens from the system
 * metrics.
 */
package com.alterel.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Density helpers.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dip at density 1.5 gives
        // 4.5, so 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A low-density screen (mdpi or less). */
    public static boolean isSpecialDevice() {
        return Resources.getSystem().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }
}
