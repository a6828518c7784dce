package com.alterel.function.power.acc.ui;

/**
 * The host page of the standby flow.
 */
public interface PageNavigator {
    /** Shows the scan result; the number is the count of apps in use that are left pending. */
    void navigate(int page);

    /** Shows the result page. */
    void showResult();
}
