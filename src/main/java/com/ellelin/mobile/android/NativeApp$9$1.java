package com.ellelin.mobile.android;

/**
 * Makes the payment with the stored key, product id and extra.
 */
class  NativeApp$9$1 implements Runnable {
    NativeApp$9$1(NativeApp$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.getBilling(outer.pubKey).makePayment(outer.id, outer.extra, NativeApp.getPaymentListener(outer.listenerHandle));
    }

    final NativeApp$9 outer;
}
