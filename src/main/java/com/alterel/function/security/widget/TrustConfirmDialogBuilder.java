/*
 * Builds a MyAlertDialog from a title, the message in a plain TextView, and positive and negative
 * buttons, then shows it.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alterel.ui.widget.MyAlertDialog;

/**
 * The confirmation asked before an app is trusted.
 */
public class TrustConfirmDialogBuilder {
    private final Context context;

    public TrustConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    /** Shows the dialog; the listener hears which button (positive -1, negative -2) was pressed. */
    public MyAlertDialog showDialog(String title, String message, String positive, String negative, boolean flag, DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setTitle(title);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        dialog.setCustomView(messageView);
        // Both buttons share one listener, which tells them apart by its which argument.
        dialog.setDialogButton(DialogInterface.BUTTON_POSITIVE, positive, listener);
        dialog.setDialogButton(DialogInterface.BUTTON_NEGATIVE, negative, listener);
        // show() runs MyAlertDialog.onCreate, which builds the frame from the title, view and
        // buttons set above, so those must be set before this call.
        dialog.show();
        return dialog;
    }
}
