package com.torrovex.launcher.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.util.PackageUserKey;

import java.util.Arrays;

/**
 * Hears the notifications posted on the device, for the badges on icons, once the user has let
 * the launcher read them.
 */
public class NotificationListener extends NotificationListenerService {
    private static NotificationListener sNotificationListenerInstance;
    private static boolean sIsConnected;

    /**
     * The system creates the service. The newest instance is the one the static getters reach.
     */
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
        Launcher launcher = Launcher.getRunningLauncher();
        if (launcher != null) {
            // On connect, the running launcher gets every active notification at once, since posts
            // made before the connection were not heard.
            launcher.getPopupDataProvider().onNotificationFullRefresh(Arrays.asList(getNotificationsIfConnected()));
        }
    }

    /** A posted notification counts on its app's badge in the running launcher. */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Launcher launcher = Launcher.getRunningLauncher();
        if (launcher != null) {
            launcher.getPopupDataProvider().onNotificationPosted(new PackageUserKey(sbn.getPackageName()), false);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Launcher launcher = Launcher.getRunningLauncher();
        if (launcher != null) {
            launcher.getPopupDataProvider().onNotificationRemoved(new PackageUserKey(sbn.getPackageName()));
        }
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
        // Clears the static only if no newer instance has replaced it.
        if (sNotificationListenerInstance == this) {
            sNotificationListenerInstance = null;
        }
    }

    /** The notifications showing now, or none when the system refuses them. */
    public StatusBarNotification[] getNotificationsIfConnected() {
        if (!sIsConnected) {
            // An empty array rather than null, so callers can pass it straight to Arrays.asList.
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
