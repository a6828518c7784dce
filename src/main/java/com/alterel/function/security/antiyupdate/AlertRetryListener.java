package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * The new-version prompt's "download" button: opens the progress dialog for fileSize bytes and
 * wakes the waiting worker, which then downloads.
 */
class AlertRetryListener implements DialogInterface.OnClickListener {
    final AntiyLibUpdater owner;
    final int fileSize;

    AlertRetryListener(AntiyLibUpdater owner, int fileSize) {
        this.owner = owner;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showProgressDialog(fileSize);
        owner.wakeWaiter();
    }
}
