package com.alterel.function.security.monitor;

import android.content.DialogInterface;

import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.notification.NotificationManagerHelper;

/**
 * The trust confirmation: "yes" puts the app on the ignore list, removes its notification and
 * closes the alert; "no" leaves everything as it is.
 */
class TrustDialogCallback implements DialogInterface.OnClickListener {
    final InstallMonitorDialog owner;

    TrustDialogCallback(InstallMonitorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        SecurityDatabase.getInstance().add(owner.monitorData.pkgName);
        if (-1 != owner.monitorData.notifyId) {
            NotificationManagerHelper.getInstance().cancelNotification(owner.monitorData.notifyId);
        }
        owner.finishActivity();
    }
}
