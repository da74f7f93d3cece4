/*
 * Adapts billing callbacks for one native listener handle. Each callback packs its arguments into
 * a task that reads this.handle, and a new RenderingThreadRunner runs it, so native code gets
 * inventory, multi-payment, purchase and failure results through that runner and not directly from
 * the callback.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.network.billing.BillingService.PaymentListener;
import com.ellelin.mobile.network.billing.ProductDetails;

import java.util.Map;

final class NativePaymentListener implements PaymentListener {
    NativePaymentListener(int handle) {
        this.handle = handle;
    }

    @Override
    public void onQueryInventoryFinished(Map<String, ProductDetails> products) {
        (new RenderingThreadRunner()).run(new QueryInventoryFinishedTask(this, products));
    }

    @Override
    public void onMultiPaymentFinished(Map<String, String> results) {
        (new RenderingThreadRunner()).run(new MultiPaymentFinishedTask(this, results));
    }

    @Override
    public void onPurchaseFinished(String id, String receipt) {
        (new RenderingThreadRunner()).run(new PurchaseFinishedTask(this, id, receipt));
    }

    @Override
    public void onFailure(String message) {
        (new RenderingThreadRunner()).run(new PaymentFailureTask(this, message));
    }

    /**
     * Identifies this listener on the native side; every task it creates reads it.
     */
    final int handle;
}
