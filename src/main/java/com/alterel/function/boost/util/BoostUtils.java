package com.alterel.function.boost.util;

import com.alterel.function.boost.boostengine.BoostScanTypes;
import com.alterel.function.power.acc.ui.AccSettingsManager;

/**
 * Boost helpers.
 */
public class BoostUtils {
    /** A scan stays valid for 3 minutes. */
    static final long CACHE_MILLIS = 3 * 60 * 1000L;

    /** A process scan is cached when the lists saved by the last one are younger than CACHE_MILLIS. */
    public static boolean hasValidCache(int scanType) {
        return scanType == BoostScanTypes.PROCESS_SCAN
                && System.currentTimeMillis() - AccSettingsManager.getInstance().getStartTime() < CACHE_MILLIS;
    }
}
