package com.ellelin.mobile.platform;

public interface NotificationsService {
    public static final String HANDLES_KEY = "NHK";

    NotificationsService$NotificationsPermissionState getNotificationPermissionState();

    void setNotificationPermissionState(final NotificationsService$NotificationsPermissionState state);

    void registerLocalNotifications(NotificationsService$LocalNotificationRegistrationListener registrationListener);

    void getRegistrationId(NotificationsService$RemoteNotificationRegistrationListener pushIdListener);

    int scheduleLocalNotification(final int id, final long delay, final String title, final String message, final String icon);

    String getLocalNotificationMessage(final int id);

    String getLocalNotificationTitle(final int id);

    String getLocalNotificationIcon(final int id);

    long getLocalNotificationTime(final int id);

    boolean cancelLocalNotification(final int id);

    int[] getLocalNotifications();

    void cancelAllLocalNotifications();
}
