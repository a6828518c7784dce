package com.alterel.kinfoc.report;

import com.alterel.util.LogUtil;

/**
 * Usage events. The analytics back end is not part of this app: each event is recorded as a log line.
 */
public class KInfocReporter {

    /** Records the event (page, action). */
    public static void report(byte page, byte action) {
        LogUtil.log("kinfoc report " + page + "," + action);
    }
}
