/*
 * Builds and shows the scan result dialog for one ScanResultModel, choosing button labels and
 * title style from the model's category and subcategory. Category 1 with subcategory 1 takes a
 * pin-message path. When accessibility is enabled it shows a separate CustomDialog and returns;
 * otherwise it falls through to the standard builder dialog with an HTML title. Button, key and
 * note clicks go to listener classes that receive this dialog and the caller's callback.
 */
package com.alterel.function.security.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.function.power.acc.ui.widget.AccessibilityState;
import com.alterel.function.security.model.ScanResultModel;
import com.alterel.ui.widget.AlertDialogBuilder;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.HtmlUtil;

public class ScanResultDialog extends CardClickHandler {

    public ScanResultDialog(Context context) {
        super(context);
    }

    public void showResultDialog(ScanResultModel model,
            ScanResultCallback listener) {
        // A null model shows nothing and the callback is never reached.
        if (model == null) {
            return;
        }

        boolean hasNote = model.hasNote();
        boolean showCheckbox = model.canIgnore();

        String positiveText, negativeText, title = "";

        negativeText = context.getString(2131165711);
        positiveText = context.getString(2131165709);
        title = model.getWarningText();

        // Category 4 replaces only the negative label and category 3 replaces both labels. Only
        // category 1 with subcategory 1 sets usePinMessage; every other pair keeps the default
        // labels.
        boolean usePinMessage;
        if (model.getCategory() == 4) {
            negativeText = context.getString(2131165713);
            usePinMessage = false;
        } else if (model.getCategory() == 3) {
            negativeText = context.getString(2131165716);
            positiveText = context.getString(2131165718);
            usePinMessage = false;
        } else if (model.getCategory() == 1 && model.getSubCategory() == 1) {
            usePinMessage = true;
        } else {
            usePinMessage = false;
        }

        if (usePinMessage) {
            if (AccessibilityState.getInstance().isEnabled()) {
                View pinView = LayoutInflater.from(context).inflate(
                        2130903106, null);

                CustomDialog dialog = new CustomDialog(context,
                        2131427366, pinView);

                dialog.setGravity(Gravity.CENTER, 0, 0);

                Button print_result_ok_button = (Button) pinView
                        .findViewById(2131493249);

                print_result_ok_button.setOnClickListener(new PinResultOkClickListener(this,
                        dialog, listener));

                dialog.show();
                return;
            }
        }

        // Reached for every non-pin case, and for the pin case while accessibility is off.
        View contentView = inflateLayout(2130903168);

        TextView tv_desc = (TextView) contentView.findViewById(2131493478);
        TextView cb_ask = (TextView) contentView.findViewById(2131493479);
        View action_buttons_container = contentView.findViewById(2131493480);
        TextView note_button = (TextView) contentView.findViewById(2131493481);

        AlertDialogBuilder builder = createBuilder(contentView);

        if (usePinMessage) {
            builder.setTitle(2131165746);
            tv_desc.setText(HtmlUtil.fromHtml(title));
        } else {
            builder.setTitle(2131165751);
            tv_desc.setText(title);
        }
        // The positive label goes on the secondary button and the negative label on the primary
        // one.
        builder.setSecondaryButton(positiveText, new ResultSecondaryClickListener(this, listener));
        builder.setPrimaryButton(negativeText, new ResultPrimaryClickListener(this, listener));
        builder.setOnKeyListener(new ResultDialogKeyListener(this, listener));
        MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        if (hasNote) {
            cb_ask.setVisibility(View.VISIBLE);
            cb_ask.setText(model.getNote());
            cb_ask.setOnClickListener(new ResultNoteClickListener(this, listener));
        }

        // canIgnore reveals the action row and wires ScanResultClickListener with the created
        // dialog, so this wiring has to come after create.
        if (showCheckbox) {
            action_buttons_container.setVisibility(View.VISIBLE);
            note_button.setOnClickListener(new ScanResultClickListener(this, model, listener, dialog));
        }

        // The dialog is shown only while the host context is not finishing.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }
}
