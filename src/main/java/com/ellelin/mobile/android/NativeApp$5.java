package com.ellelin.mobile.android;

/**
 * Starts sign-in on googlePlayService; the result arrives through NativeApp$5$1.
 */
final class  NativeApp$5 implements Runnable {
    @Override
    public void run() {
        NativeApp.googlePlayService.signIn(new NativeApp$5$1(this));
    }
}
