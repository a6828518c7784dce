package com.alterel.function.security.dialog;

import android.content.DialogInterface;

/**
 * The primary button of the result dialog, which closes itself: reports ACTION_PRIMARY.
 */
class ResultPrimaryClickListener implements DialogInterface.OnClickListener {
    final ScanResultDialog owner;
    final ScanResultCallback callback;

    ResultPrimaryClickListener(ScanResultDialog owner, ScanResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResultAction(ScanResultCallback.ACTION_PRIMARY);
    }
}
