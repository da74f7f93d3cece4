/*
 * Every call that reaches the service goes through mService, which is set only when the bound
 * service answers isBillingSupported with 0, so startSetup has to succeed first. A purchase is a
 * two-step exchange: launchPurchaseFlow records the request code and listener, and
 * handleActivityResult matches the store screen's answer against them, clears them and parses the
 * purchase. Inventory queries and consumption are posted to the main-thread handler, where remote
 * and JSON errors become ERROR. Each outcome reaches its listener as an IabResult built from a
 * numeric response code, and the code's own checks treat 0 as OK.
 */
package com.ellelin.mobile.android.payments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service, version 3, bound through its intent. Purchase
 * signatures are not checked, so the public key is not kept. Every listener is answered on the
 * main thread; the async calls are posted to it.
 */
public class IabHelper {

    /**
     * Passed as the API level on every service call.
     */
    private static final int API_VERSION = 3;
    /**
     * The only item type this helper queries, buys or consumes.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without this key reads as OK.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * The service's code for billing unavailable, used when no service is on the device.
     */
    private static final int BILLING_UNAVAILABLE = 3;

    /**
     * This helper's own code for a call that failed on its side (remote call, answer not parsed).
     */
    private static final int ERROR = -1000;

    final Context mContext;
    /**
     * Bound to the main looper, so the posted async bodies and their listeners run on the main
     * thread whatever thread posts them.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so dispose can unbind; null when nothing is bound.
     */
    ServiceConnection mServiceConn;

    /**
     * Set once the bound service says it supports in-app items; null again after dispose.
     */
    IInAppBillingService mService;

    /**
     * mRequestCode and mPurchaseListener together describe the one pending purchase; a new launch
     * replaces both.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // With no billing service on the device, the listener hears at once on the calling thread
        // and nothing is bound.
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // A RemoteException here is reported as ERROR rather than thrown.
                    response = service.isBillingSupported(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = ERROR;
                }
                // Any other answer leaves mService null, so isBillingSupported stays false while
                // the binding itself remains until dispose.
                if (response == 0) {
                    mService = service;
                }
                // The listener gets the raw answer either way, for example 3 when the store
                // reports billing unavailable.
                listener.onIabSetupFinished(new IabResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls onServiceConnected again after a reconnect, which sets mService
                // anew and calls the setup listener a second time.
                mService = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running.
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * A second call skips unbinding because mServiceConn is already null.
     */
    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        // Dropping the pending listener makes a later handleActivityResult return false.
        mPurchaseListener = null;
    }

    public boolean isBillingSupported() {
        return mService != null;
    }

    /**
     * Starts the store's purchase screen for a result; its answer comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // extraData is sent along with the buy request for the store to hold with the
            // purchase.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(RESPONSE_CODE);
            // A refused buy request is answered at once with a null purchase, leaving any earlier
            // pending purchase state as it was.
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored before the screen starts so handleActivityResult can match the answer.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clearing the listener means a later activity result with this code is ignored.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(ERROR), null);
        }
    }

    /**
     * Takes the purchase screen's answer. A screen closed without an answer counts as the user's
     * cancel (1).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller treat the result as belonging to some other activity.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so each purchase is answered only once.
        mPurchaseListener = null;
        // A missing RESPONSE_CODE extra reads as 0, as getIntExtra's default is 0.
        int response = data == null ? 1 : data.getIntExtra(RESPONSE_CODE, 0);
        IabResult result = new IabResult(
                response == 0 && resultCode != Activity.RESULT_OK ? 1 : response);
        Purchase purchase = null;
        if (result.isSuccess()) {
            try {
                // Unparsable purchase JSON turns the result into ERROR with a null purchase.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            } catch (JSONException e) {
                result = new IabResult(ERROR);
            }
        }
        // True tells the caller the result was consumed here.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Finds the owned purchases and, when querySkuDetails is set, the details of moreSkus.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The inventory goes to the listener even on failure, so it may hold purchases
                // when the later details query failed.
                Inventory inventory = new Inventory();
                int response;
                try {
                    response = queryPurchases(inventory);
                    // SKU details are queried only after the owned-purchases query returned 0.
                    if (response == 0 && querySkuDetails) {
                        response = querySkuDetails(inventory, moreSkus);
                    }
                } catch (RemoteException | JSONException e) {
                    response = ERROR;
                }
                listener.onQueryInventoryFinished(new IabResult(response), inventory);
            }
        });
    }

    int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // Passes null as the continuation token and reads the single list returned.
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                ITEM_TYPE_INAPP, null);
        int response = owned.getInt(RESPONSE_CODE);
        if (response == 0) {
            for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(json);
                // Keyed by SKU, so a second purchase of the same SKU replaces the first.
                inventory.mPurchaseMap.put(purchase.getSku(), purchase);
            }
        }
        return response;
    }

    int querySkuDetails(Inventory inventory, List<String> skus)
            throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Copied because the bundle takes an ArrayList, whatever List type the caller passed.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(),
                ITEM_TYPE_INAPP, query);
        int response = details.getInt(RESPONSE_CODE);
        if (response == 0) {
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                SkuDetails skuDetails = new SkuDetails(json);
                // Keyed by SKU; a repeated SKU keeps the last details read.
                inventory.mSkuMap.put(skuDetails.getSku(), skuDetails);
            }
        }
        return response;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and hands back the same purchase with its result.
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases,
                             final OnConsumeMultiFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<>(purchases.size());
                // Each purchase is consumed in order; a failure becomes that purchase's result and
                // the loop goes on.
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /**
     * Consumes by the purchase's token; a RemoteException becomes ERROR instead of propagating.
     */
    IabResult consume(Purchase purchase) {
        try {
            return new IabResult(mService.consumePurchase(API_VERSION, mContext.getPackageName(),
                    purchase.mToken));
        } catch (RemoteException e) {
            return new IabResult(ERROR);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * The purchase is non-null only when the result succeeded and its JSON parsed.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The inventory is always a fresh, non-null object, possibly empty.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * results holds one entry per purchase, in the same order.
     */
    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }
}
