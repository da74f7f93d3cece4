/*
 * Delivers a billing failure message to native code together with the handle of the listener that
 * received it.
 */
package com.ellelin.mobile.android;

class PaymentFailureTask implements Runnable {
    PaymentFailureTask(NativePaymentListener outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        NativeApp.onPaymentFailure(this.message, outer.handle);
    }

    final String message;
    final NativePaymentListener outer;
}
