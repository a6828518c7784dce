package com.alterel.function.power.acc.dialog;

/**
 * The buttons of an AccDialogHelper dialog, each with the state of its checkbox.
 */
public interface AccDialogListener {
    void onConfirm(boolean checked);

    void onCancel(boolean checked);
}
