package com.alterel.function.power.acc.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AccCoverWindow window;

    CloseClickListener(AccCoverWindow window) {
        this.window = window;
    }

    // Close hides the cover at once and tells the action listener.
    @Override
    public void onClick(View view) {
        window.hideView();
        if (null != window.actionListener) {
            window.actionListener.onAction();
        }
    }
}
