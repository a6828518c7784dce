package com.alterel.function.stat;

import com.alterel.util.LogUtil;

/**
 * A function statistics event. The statistics back end is not part of this app, so the event is only
 * logged.
 */
public class FunctionStatReporter {
    private final byte action;

    private FunctionStatReporter(byte action) {
        this.action = action;
    }

    public static FunctionStatReporter create(byte action) {
        return new FunctionStatReporter(action);
    }

    public void report() {
        LogUtil.log("stat function " + action);
    }
}
