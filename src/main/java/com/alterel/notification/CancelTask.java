/*
 * Cancels the notification with the stored id through NotificationManagerHelper;
 * cancelNotificationDelayed posts it to a main-thread handler.
 */
package com.alterel.notification;

/**
 * Cancels one notification when run.
 */
class CancelTask implements Runnable {
    final NotificationManagerHelper owner;
    final int id;

    CancelTask(NotificationManagerHelper owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        owner.cancelNotification(id);
    }
}
