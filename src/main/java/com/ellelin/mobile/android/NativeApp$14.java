package com.ellelin.mobile.android;

import com.ellelin.mobile.platform.NotificationsService$LocalNotificationRegistrationListener;

/**
 * Turns the local notification registration outcome into a single true or false result.
 */
final class  NativeApp$14 implements NotificationsService$LocalNotificationRegistrationListener {
    @Override
    public void onRegistrationSuccess() {
        NativeApp.onLocalRegistrationReceived(true);
    }

    @Override
    public void onRegistrationFailed() {
        NativeApp.onLocalRegistrationReceived(false);
    }
}
