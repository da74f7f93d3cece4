package com.ellelin.mobile.android;

/**
 * Reports the established connection as true for this handle.
 */
class  NativeApp$13$1 implements Runnable {
    NativeApp$13$1(NativeApp$13 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onNetworkStateChanged(outer.handle, true);
    }

    final NativeApp$13 outer;
}
