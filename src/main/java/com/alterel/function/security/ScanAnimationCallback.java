package com.alterel.function.security;

/**
 * Told when the scanning shield has its sizes and bitmaps and can start animating.
 */
public interface ScanAnimationCallback {
    void onPrepared();
}
