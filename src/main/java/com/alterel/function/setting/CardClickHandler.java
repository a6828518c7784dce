package com.alterel.function.setting;

import android.view.View;

/**
 * A tap on the about title closes the screen.
 */
class CardClickHandler implements View.OnClickListener {
    final CnAboutActivity activity;

    CardClickHandler(CnAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
