package com.alterel.function.setting;

import android.view.View;

/**
 * A tap on the notification settings title closes the screen.
 */
class HeaderTitleClickListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    HeaderTitleClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
