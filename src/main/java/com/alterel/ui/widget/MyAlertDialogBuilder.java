/*
 * Collects a dialog's settings through chained setters that each store one value and return the
 * builder, then create copies them into a new MyAlertDialog in one pass. Setters taking a resource
 * id resolve it through the context at once and store plain text. show is create followed by
 * showing the dialog.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects a MyAlertDialog's title, view, buttons and listeners.
 */
public class MyAlertDialogBuilder {
    final Context context;
    private String title;
    private View view;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Stays false unless setCanceledOnTouchOutside is called, and create passes it on either way.
     */
    private boolean canceledOnTouchOutside;

    public MyAlertDialogBuilder(Context context) {
        this.context = context;
    }

    public MyAlertDialogBuilder setTitle(int titleId) {
        this.title = context.getString(titleId);
        return this;
    }

    public MyAlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public MyAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The id is resolved now with the builder's context and stored as text, exactly like the
        // String overload.
        return setPositiveButton(context.getString(textId), listener);
    }

    public MyAlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MyAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public MyAlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public MyAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public MyAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public MyAlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * Each call builds a fresh dialog from the current fields, so one builder can make several
     * dialogs and a later setter change affects only dialogs created afterwards.
     */
    public MyAlertDialog create() {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setTitle(title);
        dialog.setCustomView(view);
        // A button is added only when its text was set: a listener given with null text is
        // dropped, while text with a null listener still adds the button.
        if (positiveText != null) {
            dialog.setDialogButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setDialogButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public MyAlertDialog show() {
        MyAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
