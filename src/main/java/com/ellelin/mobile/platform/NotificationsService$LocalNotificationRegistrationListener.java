package com.ellelin.mobile.platform;

public interface NotificationsService$LocalNotificationRegistrationListener
{
    public abstract void onRegistrationSuccess();

    public abstract void onRegistrationFailed();
}
