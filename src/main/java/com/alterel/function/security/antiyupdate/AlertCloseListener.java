/*
 * Attached as a dismiss listener, it stops the owner's update whenever the alert closes, by button
 * or otherwise.
 */
package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * Closing a final alert: ends the run.
 */
class AlertCloseListener implements DialogInterface.OnDismissListener {
    final AntiyLibUpdater owner;

    AlertCloseListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.stopUpdate();
    }
}
