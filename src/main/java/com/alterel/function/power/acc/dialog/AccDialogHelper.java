/*
 * Builds the dialog body in code: a vertical layout with the message and, when asked, a checkbox.
 * It wraps the body in a MyAlertDialog with two buttons, shows the dialog and returns it.
 */
package com.alterel.function.power.acc.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.widget.MyAlertDialog;

/**
 * The accessibility dialogs: a message, an optional checkbox, and OK / cancel buttons.
 */
public class AccDialogHelper {

    public static MyAlertDialog showDialog(Activity activity, String title, CharSequence message,
            String ok, String cancel, AccDialogListener listener, boolean showCheckbox,
            boolean checkboxValue, String checkboxTitle) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        content.addView(messageView);
        // Stays null when no checkbox is shown, which makes the button listener report false.
        CheckBox checkBox = null;
        if (showCheckbox) {
            checkBox = new CheckBox(activity);
            checkBox.setText(checkboxTitle);
            checkBox.setChecked(checkboxValue);
            content.addView(checkBox);
        }
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setCustomView(content);
        // One listener serves both buttons and tells them apart by the button id it is given.
        DialogInterface.OnClickListener buttonListener = new AccDialogButtonListener(listener, checkBox);
        dialog.setDialogButton(DialogInterface.BUTTON_POSITIVE, ok, buttonListener);
        dialog.setDialogButton(DialogInterface.BUTTON_NEGATIVE, cancel, buttonListener);
        dialog.show();
        // Returned already shown, so the caller can keep it and dismiss it later.
        return dialog;
    }
}
