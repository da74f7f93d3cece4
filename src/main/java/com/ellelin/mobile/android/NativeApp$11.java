package com.ellelin.mobile.android;

import com.ellelin.mobile.network.billing.BillingService.PaymentListener;
import com.ellelin.mobile.network.billing.ProductDetails;

import java.util.Map;

/**
 * Payment listener bound to one handle; every callback is handed to a RenderingThreadRunner
 * instead of calling NativeApp directly.
 */
final class  NativeApp$11 implements PaymentListener {
    NativeApp$11(int handle) {
        this.handle = handle;
    }

    @Override
    public void onQueryInventoryFinished(Map<String, ProductDetails> products) {
        (new RenderingThreadRunner()).run(new NativeApp$11$1(this, products));
    }

    @Override
    public void onMultiPaymentFinished(Map<String, String> results) {
        (new RenderingThreadRunner()).run(new NativeApp$11$2(this, results));
    }

    @Override
    public void onPurchaseFinished(String id, String receipt) {
        (new RenderingThreadRunner()).run(new NativeApp$11$3(this, id, receipt));
    }

    @Override
    public void onFailure(String message) {
        (new RenderingThreadRunner()).run(new NativeApp$11$4(this, message));
    }

    /**
     * Tells NativeApp which caller these results belong to.
     */
    final int handle;
}
