/*
 * Forwards a click on the note row to the callback as ACTION_NOTE.
 */
package com.alterel.function.security.dialog;

import android.view.View;

/**
 * The note row of the result dialog: reports ACTION_NOTE.
 */
class ResultNoteClickListener implements View.OnClickListener {
    final ScanResultDialog owner;
    final ScanResultCallback callback;

    ResultNoteClickListener(ScanResultDialog owner, ScanResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not closed here, so it stays open after the note is reported.
        callback.onResultAction(ScanResultCallback.ACTION_NOTE);
    }
}
