/*
 * Purchase contract: makePayment buys one SKU and queryProductsDetails looks up a list of them,
 * both reporting through a PaymentListener. Its callbacks carry a single receipt, a map of
 * receipts, a map of ProductDetails keyed by String, or an error string.
 */
package com.ellelin.mobile.network.billing;

import java.util.List;
import java.util.Map;

public interface BillingService {
    String BILLING_NOT_SUPPORTED = "Billing is not supported";

    public interface PaymentListener {
        public abstract void onPurchaseFinished(String sku, String receipt);

        public abstract void onMultiPaymentFinished(Map<String, String> receipts);

        public abstract void onQueryInventoryFinished(Map<String, ProductDetails> details);

        public abstract void onFailure(String error);
    }

    void makePayment(String sku, String developerPayload, PaymentListener listener);

    void queryProductsDetails(List<String> productsList, PaymentListener listener);
}
