package com.alterel.function.setting;

import com.alterel.ui.widget.SettingOptionDlg;

/**
 * Stores the chosen notification manager (0 master, 1 system) and shows it as the row's subtitle.
 */
class NotificationOptionListener implements SettingOptionDlg.OnOptionSelectedListener {
    final NewSettingActivity activity;

    NotificationOptionListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int value) {
        activity.settings.setNotificationManagerOption(value);
        activity.updateChoiceSubtitle(value);
    }
}
