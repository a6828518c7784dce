/*
 * Wraps a given content view in a Dialog with a given theme. setGravity moves the window by
 * rewriting its layout attributes, with x and y used as offsets from the gravity edge.
 */
package com.alterel.function.security.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * A themed dialog around a given content view, placed by gravity.
 */
class CustomDialog extends Dialog {

    CustomDialog(Context context, int themeResId, View content) {
        super(context, themeResId);
        setContentView(content);
    }

    void setGravity(int gravity, int xOff, int yOff) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = gravity;
        lp.x = xOff;
        lp.y = yOff;
        // Changes to the attributes object only reach the window once they are set back here.
        getWindow().setAttributes(lp);
    }
}
