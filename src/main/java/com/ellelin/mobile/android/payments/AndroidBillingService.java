/*
 * Runs in-app purchases and product queries through an IabHelper and reports results to a
 * PaymentListener. Both public entry points first check billing support, then start the helper's
 * asynchronous call on the UI thread via the Activity. Each purchase, or owned product found by a
 * query, is consumed right after it is reported, and the consumed items are passed on through
 * onMultiPaymentFinished. Failures from callbacks go through onFailure, which hands them to a
 * RenderingThreadRunner.
 */
package com.ellelin.mobile.android.payments;

import android.app.Activity;

import com.ellelin.mobile.android.RenderingThreadRunner;
import com.ellelin.mobile.network.billing.BillingService;
import com.ellelin.mobile.network.billing.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidBillingService implements BillingService {

    private final static int RC_REQUEST = 10001;

    final Activity activity;

    final IabHelper helper;

    public AndroidBillingService(Activity activity, IabHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void makePayment(final String productId,
                            final String extraData,
                            final PaymentListener listener) {

        if (!helper.isBillingSupported()) {
            onFailure(listener, BILLING_NOT_SUPPORTED);
            return;
        }

        // The purchase flow is posted to the UI thread, so makePayment returns before any result
        // arrives and the outcome comes only through the callback below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.launchPurchaseFlow(activity,
                        productId,
                        RC_REQUEST,
                        new IabHelper.OnIabPurchaseFinishedListener() {
                            @Override
                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                // A successful purchase is reported first and then consumed, so
                                // the listener hears about the same SKU twice: onPurchaseFinished
                                // now and onMultiPaymentFinished once consumption succeeds.
                                if (result.isSuccess()) {
                                    listener.onPurchaseFinished(purchase.getSku(),
                                            purchase.getOriginalJson());
                                    makeConsume(purchase, listener);
                                } else if (result.getResponse() != 1) { // 1: user cancelled
                                    onFailure(listener, "Purchase failed!");
                                }
                            }
                        },
                        extraData);
            }
        });
    }

    /**
     * Consumes one purchase; on success the listener receives a one-entry map from the SKU to the
     * purchase's original JSON, for example {sku: json}.
     */
    private void makeConsume(Purchase purchase, final PaymentListener listener) {
        helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    Map<String, String> items = new HashMap<>(1);
                    items.put(purchase.getSku(), purchase.getOriginalJson());
                    listener.onMultiPaymentFinished(items);
                } else if (result.getResponse() != 1) { // 1: user cancelled
                    onFailure(listener, "Consume failed");
                }
            }
        });
    }

    @Override
    public void queryProductsDetails(final List<String> productIds,
                                     final PaymentListener listener) {
        if (!helper.isBillingSupported()) {
            // Unlike the other failure paths, this one calls the listener directly on the caller's
            // thread.
            listener.onFailure(BILLING_NOT_SUPPORTED);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                helper.queryInventoryAsync(true, productIds, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inventory) {
                        // Only ids the inventory knows are kept: for ids [a, b] where a has
                        // details and an owned purchase and b has neither, details is {a} and
                        // purchases is [a].
                        if (result.isSuccess()) {
                            List<Purchase> purchases = new ArrayList<>(productIds.size());
                            Map<String, ProductDetails> details =
                                    new HashMap<>(productIds.size());
                            for (String id : productIds) {
                                if (inventory.hasDetails(id)) {
                                    details.put(id, inventory.getSkuDetails(id));
                                }
                                if (inventory.hasPurchase(id)) {
                                    purchases.add(inventory.getPurchase(id));
                                }
                            }
                            // Details are delivered before consumption starts, so owned purchases
                            // found by the query are reported afterwards through
                            // onMultiPaymentFinished.
                            listener.onQueryInventoryFinished(details);
                            makeConsume(purchases, listener);
                        } else {
                            // Any unsuccessful query is reported, including response 1, which the
                            // purchase paths ignore.
                            onFailure(listener, "Retrieving information about products failed!");
                        }
                    }
                });
            }
        });
    }

    public IabHelper getHelper() {
        return helper;
    }

    /**
     * With no purchases the method returns without calling the listener, so no
     * onMultiPaymentFinished follows a query that found nothing owned.
     */
    private void makeConsume(List<Purchase> purchases, final PaymentListener listener) {
        if (purchases.isEmpty()) {
            return;
        }
        helper.consumeAsync(purchases, new IabHelper.OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                Map<String, String> jsonItems = new HashMap<>(results.size());
                // results is read index by index against purchases, so the two lists are taken to
                // be the same length and order; failed consumes are left out, and if all fail the
                // listener still gets an empty map.
                for (int index = 0; index < results.size(); index++) {
                    if (results.get(index).isSuccess()) {
                        Purchase purchase = purchases.get(index);
                        // Two purchases with the same SKU share a key, so the later one overwrites
                        // the earlier.
                        jsonItems.put(purchase.getSku(), purchase.getOriginalJson());
                    }
                }
                listener.onMultiPaymentFinished(jsonItems);
            }
        });
    }

    final void onFailure(final PaymentListener listener, final String message) {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message);
            }
        });
    }
}
