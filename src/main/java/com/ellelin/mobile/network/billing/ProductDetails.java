/*
 * Getters for one product: SKU, type, title, description, and price both as one string and as
 * currency code plus amount.
 */
package com.ellelin.mobile.network.billing;

public interface ProductDetails {
    public String getSku();

    public String getType();

    public String getPrice();

    String getPriceCurrencyCode();

    String getPriceAmount();

    public String getTitle();

    public String getDescription();
}
