/*
 * Checks that billing calls without a store to bind do nothing visible: `iabReady` stays false,
 * the product query and the payment stay queued as two tasks, no purchase screen is started, and
 * the engine gets no inventory, purchase or payment callback.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.Settle;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Its own class (and JVM): NativeApp keeps the billing state in static fields.
@RunWith(RobolectricTestRunner.class)
public class NoStoreBillingTest {

    @Test
    public void withoutStoreSetupFailsAndNothingIsBought() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeApp.billingInit("key");
        NativeApp.queryProductsDetails("key", new String[] {"gold"}, 1);
        NativeApp.makePayment("gold", "key", "dev", 2);
        Settle.until(a, () -> true);
        assertFalse(NativeApp.iabReady);
        // Both tasks stay queued, one for the product query and one for the payment, since setup
        // never completed.
        assertEquals(2, NativeApp.iabTasks.size());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The message shows every recorded call if one of them unexpectedly matches.
        assertFalse(EngineStandIn.calls().toString(), EngineStandIn.calls().stream()
                .anyMatch(c -> c.matches("on(QueryInventory|Purchase|Payment|MultiPayment).*")));
    }
}
