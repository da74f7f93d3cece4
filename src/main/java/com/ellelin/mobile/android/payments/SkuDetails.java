/*
 * Parses one product-details JSON string into fields read by the ProductDetails getters, keeping
 * the raw string for toString.
 */
package com.ellelin.mobile.android.payments;

import com.ellelin.mobile.network.billing.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails implements ProductDetails {

    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mJson;
    String mCurrencyCode;
    String mPriceAmount;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // Without an explicit item type the product is treated as "inapp".
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        // optString leaves missing keys as empty strings instead of throwing; only malformed JSON
        // makes the constructor throw JSONException.
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mCurrencyCode = o.optString("price_currency_code");
        // Micros are converted to units: price_amount_micros 1990000 becomes 1.99 and is stored as
        // "1.99"; a missing key reads as 0 and becomes "0.0".
        double amount = o.optLong("price_amount_micros");
        amount = amount * 1.0f / 1000000;
        mPriceAmount = Double.toString(amount);
    }

    @Override
    public String getPriceAmount() {
        return mPriceAmount;
    }

    @Override
    public String getSku() {
        return mSku;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getPrice() {
        return mPrice;
    }

    @Override
    public String getPriceCurrencyCode() {
        return mCurrencyCode;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mJson;
    }
}
