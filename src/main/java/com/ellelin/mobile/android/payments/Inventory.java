/*
 * Holds what an inventory query found, as two maps keyed by SKU: product details and owned
 * purchases. Nothing in this class adds entries; the getters only read the maps.
 */
package com.ellelin.mobile.android.payments;

import java.util.HashMap;
import java.util.Map;

/**
 * Product details and owned purchases found by IabHelper.queryInventoryAsync, by SKU.
 */
public class Inventory {

    final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    /**
     * Returns null for an SKU with no purchase, just as getSkuDetails does for unknown SKUs.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
