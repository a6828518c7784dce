/*
 * Forwards a button tap through the held activity to its presenter's startForcestop, where the
 * stop flow begins.
 */
package com.alterel.function.power.acc.ui;

import android.view.View;

class StartStopClickListener implements View.OnClickListener {
    final AppStandbyActivity activity;

    StartStopClickListener(AppStandbyActivity activity) {
        this.activity = activity;
    }

    // The button starts the stop.
    @Override
    public void onClick(View view) {
        activity.presenter.startForcestop();
    }
}
