/*
 * Handles the OK button of the pin dialog by closing the dialog and then reporting ACTION_PIN_OK
 * to the callback.
 */
package com.alterel.function.security.dialog;

import android.view.View;

/**
 * The OK button of the pin dialog: closes it and reports ACTION_PIN_OK.
 */
class PinResultOkClickListener implements View.OnClickListener {
    final ScanResultDialog owner;
    final CustomDialog dialog;
    final ScanResultCallback callback;

    PinResultOkClickListener(ScanResultDialog owner, CustomDialog dialog, ScanResultCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is already closing when the callback handles the
        // result.
        dialog.dismiss();
        callback.onResultAction(ScanResultCallback.ACTION_PIN_OK);
    }
}
