/*
 * Passes a finished purchase's product id and receipt to native code, tagged with the handle of
 * the listener that received the callback.
 */
package com.ellelin.mobile.android;

class PurchaseFinishedTask implements Runnable {
    PurchaseFinishedTask(NativePaymentListener outer, String id, String receipt) {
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
    final NativePaymentListener outer;
}
