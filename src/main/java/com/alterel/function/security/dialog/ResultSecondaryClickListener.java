package com.alterel.function.security.dialog;

import android.content.DialogInterface;

/**
 * The secondary button of the result dialog, which closes itself: reports ACTION_SECONDARY.
 */
class ResultSecondaryClickListener implements DialogInterface.OnClickListener {
    final ScanResultDialog owner;
    final ScanResultCallback callback;

    ResultSecondaryClickListener(ScanResultDialog owner, ScanResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResultAction(ScanResultCallback.ACTION_SECONDARY);
    }
}
