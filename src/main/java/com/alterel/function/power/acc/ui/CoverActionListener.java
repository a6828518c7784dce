package com.alterel.function.power.acc.ui;

/**
 * Told when the cover has shown the last stop, and when its action or close is tapped.
 */
public interface CoverActionListener {
    void onAction();
}
