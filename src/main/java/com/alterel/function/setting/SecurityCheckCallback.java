package com.alterel.function.setting;

import com.alterel.function.security.antiyupdate.UpdateListener;

/**
 * When the virus-library check ends, shows the new last-check time on the update row.
 */
class SecurityCheckCallback implements UpdateListener {
    final NewSettingActivity activity;

    SecurityCheckCallback(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateFinished(boolean updated, String version) {
        activity.updateInfoSubtitle();
    }
}
