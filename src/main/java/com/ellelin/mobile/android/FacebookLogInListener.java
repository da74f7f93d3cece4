/*
 * Forwards the sign-in outcome to native code as a boolean: true on success, false on failure.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.social.SocialService.SignInListener;

final class FacebookLogInListener implements SignInListener {
    @Override
    public void onSignInFailed() {
        NativeApp.onFacebookLogInResult(false);
    }

    @Override
    public void onSignInSucceeded() {
        NativeApp.onFacebookLogInResult(true);
    }
}
