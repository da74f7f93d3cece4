package com.ellelin.mobile.platform;

public enum NotificationsService$NotificationsPermissionState
{
    UNKNOWN("UNKNOWN"),
    ALLOWED("ALLOWED"),
    DENIED("DENIED");

    public final String type;
    private NotificationsService$NotificationsPermissionState(String type)
    {
        this.type = type;
    }

    public String toString()
    {
        return type;
    }

}
