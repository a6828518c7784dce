package com.alterel.function.power.acc.ui;

/**
 * The icon animation's steps: updateCount when an icon starts, onStepDone when it ends (success
 * for the last icon).
 */
public interface CoverCallback {
    void onStepDone(boolean success);

    void updateCount();
}
