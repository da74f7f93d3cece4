/*
 * Tells native code that the profile changed, tagging the call with the handle given at
 * construction.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.social.facebook.FacebookProfile.Listener;

final class FacebookProfileListener implements Listener {
    FacebookProfileListener(int handle) {
        this.handle = handle;
    }

    @Override
    public void onProfileChanged() {
        NativeApp.onFacebookProfileChanged(handle);
    }

    final int handle;
}
