package com.alterel.function.security.dialog;

/**
 * The answer to "ignore this app?": on yes, reports the model as ignored and closes the virus
 * dialog.
 */
class VirusAlertListener implements SecurityDialogListener {
    final VirusDialogClickListener clickListener;

    VirusAlertListener(VirusDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive() {
        clickListener.listener.onIgnore(clickListener.model);
        clickListener.alertDialog.dismiss();
    }

    @Override
    public void onNegative() {
    }
}
