/*
 * Runnable reporting a failed sign-in to NativeApp.onSignInResult; it keeps the
 * SocialSignInListener that created it.
 */
package com.ellelin.mobile.android;

/**
 * Delivers a failed sign-in as false.
 */
class SignInFailedTask implements Runnable {
    SignInFailedTask(SocialSignInListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onSignInResult(false);
    }

    final SocialSignInListener outer;
}
