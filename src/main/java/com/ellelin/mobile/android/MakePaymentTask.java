/*
 * Posted to the UI thread by PaymentOnUiThreadTask; starts a payment using that task's public key,
 * product id, extra value and listener handle.
 */
package com.ellelin.mobile.android;

class MakePaymentTask implements Runnable {
    MakePaymentTask(PaymentOnUiThreadTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.getBilling(outer.pubKey).makePayment(outer.id, outer.extra, NativeApp.getPaymentListener(outer.listenerHandle));
    }

    final PaymentOnUiThreadTask outer;
}
