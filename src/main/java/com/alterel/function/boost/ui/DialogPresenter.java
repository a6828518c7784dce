package com.alterel.function.boost.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds the pop-up menus of a screen. The menu is inflated with the activity, so android:onClick
 * in its layout calls the activity's methods.
 */
public class DialogPresenter {
    private final Activity activity;

    public DialogPresenter(Activity activity) {
        this.activity = activity;
    }

    /** A focusable pop-up of the layout that closes on a tap outside it. */
    public PopupWindow createPopup(int layoutId) {
        View content = activity.getLayoutInflater().inflate(layoutId, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
