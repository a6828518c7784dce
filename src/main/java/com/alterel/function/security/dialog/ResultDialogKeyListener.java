/*
 * Passes a back-key press on to the callback as ACTION_BACK and reports every key as unhandled.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Reports the back key as ACTION_BACK. Returns false, so the dialog still closes.
 */
class ResultDialogKeyListener implements DialogInterface.OnKeyListener {
    final ScanResultDialog owner;
    final ScanResultCallback callback;

    ResultDialogKeyListener(ScanResultDialog owner, ScanResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A single press delivers both a down and an up event; checking ACTION_UP reports it once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            callback.onResultAction(ScanResultCallback.ACTION_BACK);
        }
        return false;
    }
}
