/*
 * Handles a cancel of the progress dialog, such as by back press, the same way as its Cancel
 * button: by calling stopUpdate.
 */
package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog: stops the download.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final AntiyLibUpdater owner;

    ProgressCancelListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.stopUpdate();
    }
}
