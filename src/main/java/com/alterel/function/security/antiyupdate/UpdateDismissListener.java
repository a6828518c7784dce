package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * Closing the "checking" dialog.
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final AntiyLibUpdater owner;

    UpdateDismissListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The owner also closes this dialog before the next alert, so closing it stops nothing;
        // the check goes on and its answer still shows.
    }
}
