/*
 * A button listener on the progress dialog that calls the owner's stopUpdate; unlike the checking
 * dialog's Cancel, it wakes no waiting worker.
 */
package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * The progress dialog's Cancel button: stops the download.
 */
class ProgressCancelClickListener implements DialogInterface.OnClickListener {
    final AntiyLibUpdater owner;

    ProgressCancelClickListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stopUpdate();
    }
}
