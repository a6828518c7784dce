package com.alterel.function.security.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.ui.widget.AlertDialogBuilder;

/**
 * Base of the scan-result dialogs: keeps the host Activity, inflates their content and gives them
 * a builder around it.
 */
public class CardClickHandler {
    final Activity context;

    public CardClickHandler(Context context) {
        this.context = (Activity) context;
    }

    View inflateLayout(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    AlertDialogBuilder createBuilder(View content) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setView(content);
        return builder;
    }
}
