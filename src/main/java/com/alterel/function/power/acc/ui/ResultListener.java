package com.alterel.function.power.acc.ui;

/**
 * Told the standby time that a stop gained.
 */
public interface ResultListener {
    void onResult(int seconds);
}
