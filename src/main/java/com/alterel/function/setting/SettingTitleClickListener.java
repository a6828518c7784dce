package com.alterel.function.setting;

import android.view.View;

/**
 * A tap on the settings title closes the screen.
 */
class SettingTitleClickListener implements View.OnClickListener {
    final NewSettingActivity activity;

    SettingTitleClickListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
