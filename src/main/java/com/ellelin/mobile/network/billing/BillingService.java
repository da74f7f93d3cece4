package com.ellelin.mobile.network.billing;

import java.util.List;

public interface BillingService {
    String BILLING_NOT_SUPPORTED = "Billing is not supported";

    void makePayment(String sku, String developerPayload, BillingService$PaymentListener listener);

    void queryProductsDetails(List<String> productsList, BillingService$PaymentListener listener);
}
