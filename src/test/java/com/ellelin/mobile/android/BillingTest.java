/*
 * Exercises in-app billing through the NativeApp entry points against StoreStandIn: a product
 * query, an unpaid and then a paid purchase, and how the payment listener turns maps into flat
 * lists for the engine. Results are read from the engine calls that EngineStandIn records, each
 * ending with the request number passed in.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.ellelin.device.StoreStandIn;
import com.ellelin.mobile.android.payments.SkuDetails;
import com.ellelin.mobile.network.billing.BillingService.PaymentListener;
import com.ellelin.mobile.network.billing.ProductDetails;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Returns the first recorded engine call that starts with prefix, or null if there is none;
     * later calls with the same prefix are ignored.
     */
    private static String call(String prefix) {
        return EngineStandIn.calls().stream().filter(c -> c.startsWith(prefix)).findFirst().orElse(null);
    }

    // The store's purchase screen answers; the answer goes back to the activity.
    private static void answer(MainActivity a, StoreStandIn store) {
        // The purchase must have opened the store's purchase screen for a result, and its request
        // code is handed back unchanged to onActivityResult.
        ShadowActivity.IntentForResult screen = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.vending.Purchase", screen.intent.getComponent().getClassName());
        Instrumentation.ActivityResult r = store.answer();
        a.onActivityResult(screen.requestCode, r.getResultCode(), r.getResultData());
        // Even a condition that is already true runs one pass of Settle, idling the main looper
        // and doing a GL-thread round trip, so posted results get delivered.
        Settle.until(a, () -> true);
    }

    @Test
    public void productsThenPurchaseUnpaidAndPaid() {
        MainActivity a = StartGame.start().get();
        StoreStandIn store = StoreStandIn.installed();
        store.addProduct("gold", "Gold", 990000);
        store.addProduct("gems", "Gems", 1990000);
        NativeApp.billingInit("key");
        // 7 is the request number, and the resulting engine call must end with it.
        NativeApp.queryProductsDetails("key", new String[] {"gold", "gems"}, 7);
        Settle.until(a, () -> call("onQueryInventoryFinished") != null);
        String q = call("onQueryInventoryFinished");
        // Each product appears as its SKU followed by its details JSON.
        assertTrue(q, q.contains("gold, {\"productId\":\"gold\"") && q.contains("gems, {\"productId\":\"gems\""));
        assertTrue(q, q.endsWith("], 7)"));

        NativeApp.makePayment("gold", "key", "dev", 8);
        answer(a, store);
        // While the store is unpaid, no purchase result reaches the engine.
        assertNull(call("onPurchaseFinished"));

        store.setPaid(true);
        // The paid purchase must report both onPurchaseFinished and onMultiPaymentFinished with
        // request number 9 and order id order.1, and no failure.
        NativeApp.makePayment("gold", "key", "dev", 9);
        answer(a, store);
        Settle.until(a, () -> call("onMultiPaymentFinished") != null);
        String p = call("onPurchaseFinished");
        assertTrue(p, p.startsWith("onPurchaseFinished(gold, {\"orderId\":\"order.1\"") && p.endsWith("}, 9)"));
        String m = call("onMultiPaymentFinished");
        assertTrue(m, m.startsWith("onMultiPaymentFinished([gold, {\"orderId\":\"order.1\"") && m.endsWith("}], 9)"));
        assertNull(EngineStandIn.calls().toString(), call("onPaymentFailure"));
        // No further store screen may have been started after the paid purchase.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void paymentListenerFlattensMapsToPairs() throws JSONException {
        MainActivity a = StartGame.start().get();
        // LinkedHashMap keeps insertion order, so the flattened lists come out in the order a, b.
        Map<String, ProductDetails> products = new LinkedHashMap<>();
        products.put("a", new SkuDetails("{\"productId\":\"a\"}"));
        products.put("b", new SkuDetails("{\"productId\":\"b\"}"));
        Map<String, String> paid = new LinkedHashMap<>();
        paid.put("a", "ra");
        paid.put("b", "rb");
        PaymentListener l = NativeApp.getPaymentListener(5);
        l.onQueryInventoryFinished(products);
        l.onMultiPaymentFinished(paid);
        // Maps become alternating key and value lists: {a=ra, b=rb} gives [a, ra, b, rb].
        Settle.untilEngine(a, "onMultiPaymentFinished([a, ra, b, rb], 5)");
        assertEquals("onQueryInventoryFinished([a, {\"productId\":\"a\"}, b, {\"productId\":\"b\"}], 5)",
                call("onQueryInventoryFinished"));
    }

    @Test
    public void skuAmountFromMicros() throws JSONException {
        // 990000 micros divided by 1,000,000 gives 0.99.
        assertEquals("0.99", new SkuDetails("{\"price_amount_micros\":990000}").getPriceAmount());
    }
}
