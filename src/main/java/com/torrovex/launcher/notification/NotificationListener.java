package com.torrovex.launcher.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Hears the notifications posted on the device, for the badges on icons, once the user has let
 * the launcher read them.
 */
public class NotificationListener extends NotificationListenerService {
    private static NotificationListener sNotificationListenerInstance;
    private static boolean sIsConnected;

    public NotificationListener() {
        sNotificationListenerInstance = this;
    }

    /** The listener while the system keeps it connected, else null. */
    public static NotificationListener getInstanceIfConnected() {
        return sIsConnected ? sNotificationListenerInstance : null;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        sIsConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        sIsConnected = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsConnected = false;
        if (sNotificationListenerInstance == this) {
            sNotificationListenerInstance = null;
        }
    }

    /** The notifications showing now, or none when the system refuses them. */
    public StatusBarNotification[] getNotificationsIfConnected() {
        if (!sIsConnected) {
            return new StatusBarNotification[0];
        }
        try {
            StatusBarNotification[] active = getActiveNotifications();
            return active != null ? active : new StatusBarNotification[0];
        } catch (SecurityException e) {
            return new StatusBarNotification[0];
        }
    }
}
