/*
 * Forwards remote notification registration to native code through one callback: the registration
 * id on success and null on failure, so null means registration failed.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.platform.NotificationsService.RemoteNotificationRegistrationListener;

final class RemoteRegistrationListener implements RemoteNotificationRegistrationListener {
    @Override
    public void onRegistrationSuccess(String registrationId) {
        NativeApp.onRemoteRegistrationIdReceived(registrationId);
    }

    @Override
    public void onRegistrationFailed() {
        NativeApp.onRemoteRegistrationIdReceived(null);
    }
}
