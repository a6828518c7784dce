package com.alterel.function.setting;

import android.view.View;

/**
 * A tap on the secret-lock switch icon flips and stores the setting and redraws the icon.
 */
class SecretLockSwitchListener implements View.OnClickListener {
    final NewSettingActivity activity;

    SecretLockSwitchListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.syncSecretLockSwitch(true);
    }
}
