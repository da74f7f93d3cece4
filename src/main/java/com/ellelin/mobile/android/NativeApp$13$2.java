package com.ellelin.mobile.android;

/**
 * Reports the lost connection as false for this handle.
 */
class  NativeApp$13$2 implements Runnable {
    NativeApp$13$2(NativeApp$13 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onNetworkStateChanged(outer.handle, false);
    }

    final NativeApp$13 outer;
}
