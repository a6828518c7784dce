package com.alterel.notification.normal;

/**
 * How a notification is posted: its id, its importance level, its kind and whether it must show.
 */
public class NotificationSetting {
    public int notifyId;
    public int level;
    public int type;
    public boolean forceShow;
}
