package com.alterel.function.boost.boostengine;

/**
 * The kinds of boost scans.
 */
public class BoostScanTypes {
    public static final int PROCESS_SCAN = 1;
}
