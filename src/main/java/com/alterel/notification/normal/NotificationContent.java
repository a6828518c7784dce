package com.alterel.notification.normal;

import android.content.Intent;

/**
 * What a notification shows, and the screen its tap and action button open.
 */
public class NotificationContent {
    public CharSequence title;
    public CharSequence content;
    public CharSequence ticker;
    public CharSequence actionText;
    public int style;
    public int packageKey;
    public int iconResId;
    public Intent intent;
}
