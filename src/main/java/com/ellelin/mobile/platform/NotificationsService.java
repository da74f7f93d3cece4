/*
 * Contract for notification permission and delivery. It covers getting and setting the permission
 * state and registering local or remote notifications through listener callbacks. Remote
 * registration reports an id string on success. Local notifications are scheduled with an int id,
 * a delay, text and an icon, and are later read back, listed or cancelled by that id.
 */
package com.ellelin.mobile.platform;

public interface NotificationsService {
    public static final String HANDLES_KEY = "NHK";

    public interface LocalNotificationRegistrationListener {
        public abstract void onRegistrationSuccess();

        public abstract void onRegistrationFailed();
    }

    public interface RemoteNotificationRegistrationListener {
        public abstract void onRegistrationSuccess(String id);

        public abstract void onRegistrationFailed();
    }

    /**
     * Each constant's type string equals its name, and toString returns it, so the string form
     * matches name().
     */
    public enum NotificationsPermissionState {
        UNKNOWN("UNKNOWN"),
        ALLOWED("ALLOWED"),
        DENIED("DENIED");

        public final String type;
        private NotificationsPermissionState(String type) {
            this.type = type;
        }

        public String toString() {
            return type;
        }
    }

    NotificationsPermissionState getNotificationPermissionState();

    void setNotificationPermissionState(final NotificationsPermissionState state);

    void registerLocalNotifications(LocalNotificationRegistrationListener registrationListener);

    void getRegistrationId(RemoteNotificationRegistrationListener pushIdListener);

    /**
     * Returns an int; the other local-notification methods take the same int id to read back or
     * cancel an entry.
     */
    int scheduleLocalNotification(final int id, final long delay, final String title, final String message, final String icon);

    String getLocalNotificationMessage(final int id);

    String getLocalNotificationTitle(final int id);

    String getLocalNotificationIcon(final int id);

    long getLocalNotificationTime(final int id);

    boolean cancelLocalNotification(final int id);

    int[] getLocalNotifications();

    void cancelAllLocalNotifications();
}
