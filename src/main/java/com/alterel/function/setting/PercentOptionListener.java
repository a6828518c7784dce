package com.alterel.function.setting;

import com.alterel.ui.widget.SettingOptionDlg;

/**
 * Stores the chosen percent and shows it as "N%" in the percent row.
 */
class PercentOptionListener implements SettingOptionDlg.OnOptionSelectedListener {
    final NotificationSettingActivity activity;

    PercentOptionListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int value) {
        activity.settings.setPercentThreshold(value);
        activity.updatePercentSubTitle(value);
    }
}
