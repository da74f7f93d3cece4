package com.ellelin.mobile.android;

/**
 * Forwards a payment failure message tagged with the listener's handle.
 */
class  NativeApp$11$4 implements Runnable {
    NativeApp$11$4(NativeApp$11 outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        NativeApp.onPaymentFailure(this.message, outer.handle);
    }

    final String message;
    final NativeApp$11 outer;
}
