package com.ellelin.mobile.platform;

public interface NotificationsService$RemoteNotificationRegistrationListener
{
    public abstract void onRegistrationSuccess(String id);

    public abstract void onRegistrationFailed();
}
