package com.ellelin.mobile.network.billing;

import java.util.Map;

public interface BillingService$PaymentListener
{
    public abstract void onPurchaseFinished(String sku, String receipt);

    public abstract void onMultiPaymentFinished(Map<String, String> receipts);

    public abstract void onQueryInventoryFinished(Map<String, ProductDetails> details);

    public abstract void onFailure(String error);
}
