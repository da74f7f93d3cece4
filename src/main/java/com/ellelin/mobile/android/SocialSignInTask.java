package com.ellelin.mobile.android;

/**
 * Starts sign-in on googlePlayService; the result arrives through SocialSignInListener.
 */
final class SocialSignInTask implements Runnable {
    @Override
    public void run() {
        NativeApp.googlePlayService.signIn(new SocialSignInListener(this));
    }
}
