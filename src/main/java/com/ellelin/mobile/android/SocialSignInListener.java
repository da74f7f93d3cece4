/*
 * Sign-in listener created by SocialSignInTask; failure is wrapped in a SignInFailedTask and
 * success in a SignInSucceededTask, each given to a new RenderingThreadRunner.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.social.SocialService.SignInListener;

/**
 * Routes both sign-in outcomes through RenderingThreadRunner before NativeApp sees them.
 */
class SocialSignInListener implements SignInListener {
    SocialSignInListener(SocialSignInTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSignInFailed() {
        (new RenderingThreadRunner()).run(new SignInFailedTask(this));
    }

    @Override
    public void onSignInSucceeded() {
        (new RenderingThreadRunner()).run(new SignInSucceededTask(this));
    }

    /**
     * Back-reference to the SocialSignInTask that started this sign-in.
     */
    final SocialSignInTask outer;
}
