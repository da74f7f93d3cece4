package com.ellelin.mobile.android;

/**
 * Forwards one purchase's id and receipt together with the listener's handle.
 */
class  NativeApp$11$3 implements Runnable {
    NativeApp$11$3(NativeApp$11 outer, String id, String receipt) {
        this.outer = outer;
        this.id = id;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        NativeApp.onPurchaseFinished(this.id, this.receipt, outer.handle);
    }

    final String id;
    final String receipt;
    final NativeApp$11 outer;
}
