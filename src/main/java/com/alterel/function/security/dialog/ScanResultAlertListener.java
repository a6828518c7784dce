package com.alterel.function.security.dialog;

/**
 * The answer to "ignore this result?": on yes, reports the model as ignored and closes the result
 * dialog.
 */
class ScanResultAlertListener implements SecurityDialogListener {
    final ScanResultClickListener clickListener;

    ScanResultAlertListener(ScanResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive() {
        clickListener.callback.onIgnore(clickListener.model);
        clickListener.alertDialog.dismiss();
    }

    @Override
    public void onNegative() {
    }
}
