package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.widget.Toast;

import com.alterel.mguard.R;

/**
 * The guide over the accessibility settings: a long toast that names the switch to turn on. It
 * shows only while the cloud switch for the guide is on.
 */
public class AccGuideDialog {
    private final boolean enabled;
    private Toast toast;

    public AccGuideDialog(boolean cloudEnabled) {
        this.enabled = cloudEnabled;
    }

    public void show(Context context) {
        if (enabled) {
            toast = Toast.makeText(context, context.getString(R.string.acc_guide_tip,
                    context.getString(R.string.app_name)), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void dismiss() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }
}
