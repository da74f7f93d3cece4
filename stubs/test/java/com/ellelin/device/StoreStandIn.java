// Stand-in for the Google Play store's in-app billing service (version 3) on the Robolectric
// device: install puts it where IabHelper's bind intent finds it. Billing is supported; the
// catalogue holds what a run or a test adds; a purchase is the user's cancel unless a test sets
// the store paid, and then the product is owned until consumed.
package com.ellelin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PACKAGE = "com.android.vending";

    private static StoreStandIn installed;

    private final Map<String, String> catalogue = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private boolean paid;
    private int orders;
    private Instrumentation.ActivityResult answer;

    /**
     * Registers a new store, with an empty catalogue and unpaid, for the bind intent on the
     * Robolectric device.
     */
    public static StoreStandIn install() {
        Application app = RuntimeEnvironment.getApplication();
        StoreStandIn store = new StoreStandIn();
        ComponentName name = new ComponentName(PACKAGE, StoreStandIn.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(BIND));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage(PACKAGE), name, store);
        installed = store;
        return store;
    }

    /**
     * The store that the last install put on the device.
     */
    public static StoreStandIn installed() {
        return installed;
    }

    /**
     * Adds a product to the catalogue, priced in US dollars.
     */
    public void addProduct(String sku, String title, long priceMicros) {
        catalogue.put(sku, json("productId", sku, "type", "inapp",
                "price", String.format(Locale.US, "$%.2f", priceMicros / 1e6),
                "price_amount_micros", priceMicros, "price_currency_code", "USD",
                "title", title, "description", title).toString());
    }

    /**
     * Test only: makes the next purchases go through.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * What the purchase screen of the last buy request answers, for the activity's
     * onActivityResult.
     */
    public Instrumentation.ActivityResult answer() {
        return answer;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(sku)) {
                details.add(catalogue.get(sku));
            }
        }
        Bundle result = new Bundle();
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /**
     * 4: not in the catalogue; 7: owned and not consumed yet.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle result = new Bundle();
        int response = !catalogue.containsKey(sku) ? 4 : owned.containsKey(sku) ? 7 : 0;
        result.putInt("RESPONSE_CODE", response);
        if (response != 0) {
            return result;
        }
        Intent screen = new Intent().setComponent(new ComponentName(PACKAGE, PACKAGE + ".Purchase"));
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
        Intent data = new Intent().putExtra("RESPONSE_CODE", paid ? 0 : 1);
        if (paid) {
            orders++;
            owned.put(sku, json("orderId", "order." + orders, "packageName", packageName,
                    "productId", sku, "purchaseTime", System.currentTimeMillis(),
                    "purchaseState", 0, "developerPayload", developerPayload,
                    "purchaseToken", "token." + orders));
            data.putExtra("INAPP_PURCHASE_DATA", owned.get(sku).toString());
        }
        answer = new Instrumentation.ActivityResult(
                paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        Bundle result = new Bundle();
        ArrayList<String> purchases = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            purchases.add(purchase.toString());
        }
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return result;
    }

    /**
     * 8: no owned purchase has that token.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, JSONObject> purchase : owned.entrySet()) {
            if (purchase.getValue().optString("purchaseToken").equals(purchaseToken)) {
                owned.remove(purchase.getKey());
                return 0;
            }
        }
        return 8;
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
