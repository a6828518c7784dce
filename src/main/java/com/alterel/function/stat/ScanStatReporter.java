package com.alterel.function.stat;

import com.alterel.util.LogUtil;

/**
 * A scan statistics event. The statistics back end is not part of this app, so the event is only
 * logged.
 */
public class ScanStatReporter {
    private final byte action;

    private ScanStatReporter(byte action) {
        this.action = action;
    }

    public static ScanStatReporter create(byte action) {
        return new ScanStatReporter(action);
    }

    public void report() {
        LogUtil.log("stat scan " + action);
    }
}
