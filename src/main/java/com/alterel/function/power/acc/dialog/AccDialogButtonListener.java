/*
 * Routes both buttons of an accessibility dialog to one AccDialogListener and passes along the
 * checkbox state as it is at click time.
 */
package com.alterel.function.power.acc.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

class AccDialogButtonListener implements DialogInterface.OnClickListener {
    final AccDialogListener listener;
    final CheckBox checkBox;

    AccDialogButtonListener(AccDialogListener listener, CheckBox checkBox) {
        this.listener = listener;
        this.checkBox = checkBox;
    }

    // OK confirms, the other button cancels; both pass the checkbox state (false without one).
    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean checked = checkBox != null && checkBox.isChecked();
        // Only the positive button confirms; the negative button and any other button id go to
        // onCancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onConfirm(checked);
        } else {
            listener.onCancel(checked);
        }
    }
}
