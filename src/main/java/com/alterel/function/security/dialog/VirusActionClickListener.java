package com.alterel.function.security.dialog;

import android.content.DialogInterface;

import com.alterel.function.security.model.ScanMalApkModel;

/**
 * The action button of the virus dialog, which closes itself: hands the model to the callback.
 */
class VirusActionClickListener implements DialogInterface.OnClickListener {
    final SecurityVirusDialog owner;
    final VirusDialogCallback callback;
    final ScanMalApkModel model;

    VirusActionClickListener(SecurityVirusDialog owner, VirusDialogCallback callback, ScanMalApkModel model) {
        this.owner = owner;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onAction(model);
        }
    }
}
