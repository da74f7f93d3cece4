/*
 * Runnable reporting a successful sign-in to NativeApp.onSignInResult; it keeps the
 * SocialSignInListener that created it.
 */
package com.ellelin.mobile.android;

/**
 * Delivers a successful sign-in as true.
 */
class SignInSucceededTask implements Runnable {
    SignInSucceededTask(SocialSignInListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onSignInResult(true);
    }

    final SocialSignInListener outer;
}
