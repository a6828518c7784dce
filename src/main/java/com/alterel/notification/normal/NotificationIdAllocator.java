package com.alterel.notification.normal;

/**
 * Hands out notification ids that no other notification of the process uses.
 */
public class NotificationIdAllocator {
    private static int nextId = 1000;

    public static synchronized int nextId() {
        return nextId++;
    }
}
