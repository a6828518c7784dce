/*
 * A Dialog whose setters only store the title, the custom view and two button slots: slot 0 for
 * the positive button and slot 1 for the negative one. onCreate, run on the first show, stacks
 * these parts in a padded vertical LinearLayout.
 */
package com.alterel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog: a title, a custom view and up to two buttons. The frame is built in onCreate
 * from what was set before.
 */
public class MyAlertDialog extends Dialog {
    private CharSequence title;
    private View customView;
    private final CharSequence[] buttonTexts = new CharSequence[2];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[2];

    public MyAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is only stored, not passed to super; onCreate shows it in its own TextView
        // because the window's title bar is removed.
        this.title = title;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    /** which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). */
    public void setDialogButton(int which, String text, DialogInterface.OnClickListener listener) {
        // Any which other than BUTTON_NEGATIVE, for example BUTTON_NEUTRAL (-3), goes into the
        // positive slot 0.
        int index = which == DialogInterface.BUTTON_NEGATIVE ? 1 : 0;
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            frame.addView(titleView);
        }
        if (customView != null) {
            // A view can have only one parent, so it is detached from any earlier parent before it
            // is added here.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            frame.addView(customView);
        }
        LinearLayout buttons = new LinearLayout(context);
        // Slot 1 maps back to BUTTON_NEGATIVE and slot 0 to BUTTON_POSITIVE; a slot without text
        // gets no button.
        for (int i = 0; i < 2; i++) {
            if (buttonTexts[i] != null) {
                Button button = new Button(context);
                button.setText(buttonTexts[i]);
                button.setOnClickListener(new ButtonClickListener(this, i == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE, buttonListeners[i]));
                // A width of 0 with weight 1 shares the row evenly among the buttons that are
                // present.
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        // With no buttons, the empty row is left out of the frame.
        if (buttons.getChildCount() > 0) {
            frame.addView(buttons);
        }
        setContentView(frame);
    }

    /** A button closes the dialog, then tells its listener. */
    static class ButtonClickListener implements View.OnClickListener {
        final MyAlertDialog dialog;
        final int which;
        final DialogInterface.OnClickListener listener;

        ButtonClickListener(MyAlertDialog dialog, int which, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.which = which;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, so the listener runs after it has closed, and a null
            // listener only closes it.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }
}
