/*
 * Supplies a BillingService built for the given public key.
 */
package com.ellelin.mobile.platform;

import com.ellelin.mobile.network.billing.BillingService;

public interface Billing {
    BillingService getBillingService(final String publicKey);
}
