package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alterel.util.DimenUtils;

/**
 * A popup with a title and a single-choice list of options, each with an int value. Choosing an
 * option marks it, closes the popup and tells the listener its value.
 */
public class SettingOptionDlg implements View.OnClickListener {

    /** Told the value of the option the user chose. */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int value);
    }

    private final PopupWindow popup;
    private final LinearLayout content;
    private final TextView titleView;
    private OnOptionSelectedListener listener;

    public SettingOptionDlg(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = DimenUtils.dpToPx(16);
        content.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        content.addView(titleView);
        // Focusable with a background: a tap outside or the back key closes the popup.
        popup = new PopupWindow(content, DimenUtils.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View anchor, int gravity, int x, int y) {
        popup.showAtLocation(anchor, gravity, x, y);
    }

    public void update() {
        popup.update();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addOption(String label, int value) {
        RadioButton button = new RadioButton(content.getContext());
        button.setText(label);
        button.setTag(value);
        button.setOnClickListener(this);
        content.addView(button);
    }

    /** Marks the option with this value. */
    public void setSelection(int value) {
        for (int i = 1; i < content.getChildCount(); i++) {
            RadioButton button = (RadioButton) content.getChildAt(i);
            button.setChecked((Integer) button.getTag() == value);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int value = (Integer) v.getTag();
        setSelection(value);
        popup.dismiss();
        if (listener != null) {
            listener.onOptionSelected(value);
        }
    }
}
