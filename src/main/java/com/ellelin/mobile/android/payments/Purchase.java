/*
 * Keeps one purchase's raw JSON text together with the product id and purchase token parsed from
 * it.
 */
package com.ellelin.mobile.android.payments;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase read from the purchase JSON the billing service gives.
 */
public class Purchase {

    final String mSku;
    final String mToken;
    final String mOriginalJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        // optString gives a default instead of throwing when a key is absent, so only unparseable
        // text makes the constructor throw.
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
