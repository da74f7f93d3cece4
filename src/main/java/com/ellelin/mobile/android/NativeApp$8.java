package com.ellelin.mobile.android;

import com.ellelin.mobile.android.payments.IabHelper;

/**
 * Starts billing setup; queued tasks run once it succeeds.
 */
final class  NativeApp$8 implements Runnable {
    NativeApp$8(IabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        this.helper.startSetup(new NativeApp$8$1(this));
    }

    final IabHelper helper;
}
