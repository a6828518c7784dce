/*
 * Posts and cancels notifications through the system NotificationManager, fetched from the
 * application context on every call. sendNotification builds one notification from a
 * NotificationSetting and a NotificationContent. cancelNotification removes a notification by id,
 * and cancelNotificationDelayed defers that removal through CancelTask on the main thread. The
 * only state is the lazily created singleton.
 */
package com.alterel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.security.R;
import com.keniu.security.core.MoSecurityApplication;

/**
 * Posts and cancels the app's notifications.
 */
public class NotificationManagerHelper {
    private static NotificationManagerHelper instance;

    /**
     * Synchronized, so threads calling at the same time get the same instance.
     */
    public static synchronized NotificationManagerHelper getInstance() {
        if (instance == null) {
            instance = new NotificationManagerHelper();
        }
        return instance;
    }

    /**
     * Posts the content under setting.notifyId; a tap or the action button starts content.intent.
     * The level is the channel importance.
     */
    public boolean sendNotification(NotificationSetting setting, NotificationContent content) {
        Context context = MoSecurityApplication.getAppContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; every notification goes to the one
            // "security" channel, which is created on each send with setting.level as its
            // importance.
            manager().createNotificationChannel(new NotificationChannel("security", context.getString(R.string.notify_channel_security), setting.level));
            builder = new Notification.Builder(context, "security");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(content.iconResId).setContentTitle(content.title).setContentText(content.content)
                .setTicker(content.ticker).setAutoCancel(true);
        if (content.intent != null) {
            // The notify id is the request code, so each id gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT gives an existing one with the same id and intent the new
            // extras, and FLAG_IMMUTABLE is required from API 31.
            PendingIntent pi = PendingIntent.getActivity(context, setting.notifyId, content.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);
            if (content.actionText != null) {
                // The action button reuses the tap's PendingIntent, so both open the same screen.
                builder.addAction(new Notification.Action.Builder(content.iconResId, content.actionText, pi).build());
            }
        }
        // Posting again under the same id replaces the notification already shown.
        manager().notify(setting.notifyId, builder.build());
        return true;
    }

    public void cancelNotification(int id) {
        manager().cancel(id);
    }

    /** Cancels the notification on the main thread after the delay. */
    public void cancelNotificationDelayed(int id, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new CancelTask(this, id), delayMs);
    }

    private static NotificationManager manager() {
        return (NotificationManager) MoSecurityApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
