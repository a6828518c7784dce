package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * The new-version prompt's "not now" button: stops the update and wakes the waiting worker.
 */
class AlertConfirmListener implements DialogInterface.OnClickListener {
    final AntiyLibUpdater owner;

    AlertConfirmListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stopUpdate();
        owner.wakeWaiter();
    }
}
