/*
 * Builds a dialog whose body is a plain TextView holding the message and registers this object as
 * the handler for both buttons. onClick sends the positive button to the listener's onPositive and
 * every other button to onNegative.
 */
package com.alterel.function.security.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.ui.widget.MyAlertDialogBuilder;

/**
 * A two-button confirmation that tells its listener which button was pressed.
 */
public class SecurityAlertDialog implements DialogInterface.OnClickListener {
    private final Context context;
    private SecurityDialogListener listener;

    public SecurityAlertDialog(Context context) {
        this.context = context;
    }

    /** flag is unused by every caller (always false). */
    public void show(String title, String message, String positiveText, String negativeText,
            boolean flag, SecurityDialogListener listener) {
        // onClick reads this field, so show must run before any click; each call to show replaces
        // the listener used by later clicks.
        this.listener = listener;
        TextView messageView = new TextView(context);
        messageView.setText(message);
        MyAlertDialogBuilder builder = new MyAlertDialogBuilder(context);
        builder.setView(messageView);
        builder.setPositiveButton(positiveText, this);
        builder.setNegativeButton(negativeText, this);
        // The title is set on the created dialog rather than on the builder.
        MyAlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onPositive();
        } else {
            listener.onNegative();
        }
    }
}
