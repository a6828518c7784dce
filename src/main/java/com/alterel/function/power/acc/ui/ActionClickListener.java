/*
 * Forwards clicks to the cover window's action listener, read at the time of the click.
 */
package com.alterel.function.power.acc.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AccCoverWindow window;

    ActionClickListener(AccCoverWindow window) {
        this.window = window;
    }

    // The action button tells the action listener.
    @Override
    public void onClick(View view) {
        // When no listener is set, the click does nothing.
        if (null != window.actionListener) {
            window.actionListener.onAction();
        }
    }
}
