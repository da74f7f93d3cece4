/*
 * Maps the two outcomes of local notification registration onto one native callback, passing true
 * for success and false for failure.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.platform.NotificationsService.LocalNotificationRegistrationListener;

final class LocalRegistrationListener implements LocalNotificationRegistrationListener {
    @Override
    public void onRegistrationSuccess() {
        NativeApp.onLocalRegistrationReceived(true);
    }

    @Override
    public void onRegistrationFailed() {
        NativeApp.onLocalRegistrationReceived(false);
    }
}
