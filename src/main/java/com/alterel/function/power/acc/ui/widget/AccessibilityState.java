/*
 * Singleton that answers whether accessibility is on by asking AccServiceClient on each call; it
 * keeps no state of its own.
 */
package com.alterel.function.power.acc.ui.widget;

import com.alterel.function.power.acc.client.AccServiceClient;

/**
 * Whether the app's accessibility service is on.
 */
public class AccessibilityState {
    private static final AccessibilityState instance = new AccessibilityState();

    public static AccessibilityState getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return AccServiceClient.isAccAvailable();
    }
}
