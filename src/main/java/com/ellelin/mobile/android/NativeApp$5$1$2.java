package com.ellelin.mobile.android;

/**
 * Delivers a successful sign-in as true.
 */
class  NativeApp$5$1$2 implements Runnable {
    NativeApp$5$1$2(NativeApp$5$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onSignInResult(true);
    }

    final NativeApp$5$1 outer;
}
