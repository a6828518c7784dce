package com.alterel.function.security.dialog;

/**
 * The button pressed in a SecurityAlertDialog.
 */
public interface SecurityDialogListener {
    void onPositive();

    void onNegative();
}
