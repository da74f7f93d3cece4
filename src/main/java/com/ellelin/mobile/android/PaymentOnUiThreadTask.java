/*
 * Holds a payment request and, when run, posts a MakePaymentTask to the activity's UI thread; that
 * task reads these fields to start the payment.
 */
package com.ellelin.mobile.android;

final class PaymentOnUiThreadTask implements Runnable {

    PaymentOnUiThreadTask(String pubKey, String id, String extra, int listenerHandle) {
        this.pubKey = pubKey;
        this.id = id;
        this.extra = extra;
        this.listenerHandle = listenerHandle;
    }

    @Override
    public void run() {
        NativeApp.context.runOnUiThread(new MakePaymentTask(this));
    }

    final String pubKey;
    final String id;
    final String extra;
    final int listenerHandle;
}
