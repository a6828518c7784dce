package com.alterel.function.security.stat;

import com.alterel.util.LogUtil;

/**
 * An install-alert statistics event (1 shown, 2 uninstall, 3 ignore, 4 uninstalled). The
 * statistics back end is not part of this app, so the event is only logged.
 */
public class SecurityStatReporter {
    private final byte action;

    private SecurityStatReporter(byte action) {
        this.action = action;
    }

    public static SecurityStatReporter create(byte action) {
        return new SecurityStatReporter(action);
    }

    public void report() {
        LogUtil.log("stat security " + action);
    }
}
