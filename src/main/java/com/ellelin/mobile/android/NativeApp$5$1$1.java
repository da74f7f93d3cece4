package com.ellelin.mobile.android;

/**
 * Delivers a failed sign-in as false.
 */
class  NativeApp$5$1$1 implements Runnable {
    NativeApp$5$1$1(NativeApp$5$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onSignInResult(false);
    }

    final NativeApp$5$1 outer;
}
