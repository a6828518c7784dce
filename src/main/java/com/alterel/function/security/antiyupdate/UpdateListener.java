package com.alterel.function.security.antiyupdate;

/**
 * Told when a virus-library update run has ended.
 */
public interface UpdateListener {
    /** updated: a new library was installed; version: the library version now in use. */
    void onUpdateFinished(boolean updated, String version);
}
