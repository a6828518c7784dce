package com.alterel.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The builder under the names the scan-result dialogs use: the primary button is the positive one,
 * the secondary the negative one.
 */
public class AlertDialogBuilder extends MyAlertDialogBuilder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setPrimaryButton(String text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setSecondaryButton(String text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }
}
