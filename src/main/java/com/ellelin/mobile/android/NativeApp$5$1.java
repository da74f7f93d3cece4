package com.ellelin.mobile.android;

import com.ellelin.mobile.social.SocialService.SignInListener;

/**
 * Routes both sign-in outcomes through RenderingThreadRunner before NativeApp sees them.
 */
class  NativeApp$5$1 implements SignInListener {
    NativeApp$5$1(NativeApp$5 outer) {
        this.outer = outer;
    }

    @Override
    public void onSignInFailed() {
        (new RenderingThreadRunner()).run(new NativeApp$5$1$1(this));
    }

    @Override
    public void onSignInSucceeded() {
        (new RenderingThreadRunner()).run(new NativeApp$5$1$2(this));
    }

    final NativeApp$5 outer;
}
