package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * Closing the new-version prompt: without the "download" answer the update stops; the worker is
 * woken either way.
 */
class AlertDismissListener implements DialogInterface.OnDismissListener {
    final AntiyLibUpdater owner;

    AlertDismissListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after a button's listener: no progress dialog means "download" was not chosen.
        if (owner.progressDialog == null) {
            owner.stopUpdate();
        }
        owner.wakeWaiter();
    }
}
