/*
 * Besides stopping the update, it wakes the owner's waiter, so a worker blocked waiting for an
 * answer sees the stop and returns.
 */
package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * The "checking" dialog's Cancel button: stops the update.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AntiyLibUpdater owner;

    UpdateCancelListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stopUpdate();
        owner.wakeWaiter();
    }
}
