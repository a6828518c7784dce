package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * Closing the progress dialog.
 */
class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final AntiyLibUpdater owner;

    ProgressDismissListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The owner closes this dialog itself when the download ends; Cancel stops the update
        // through its own listener, so closing needs nothing more.
    }
}
