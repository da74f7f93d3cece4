/*
 * Checks that each analytics call from the engine reaches the right SDK with the expected
 * arguments, by reading what each SDK logs under its own tag after the game starts. setUp clears
 * ShadowLog so that only lines produced by the test remain. The expected maps print sorted by key,
 * whatever order the keys were passed in.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.assertEquals;

import com.ellelin.device.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    ActivityController<?> c;

    @Before
    public void setUp() {
        c = StartGame.start();
        ShadowLog.clear();
    }

    /**
     * Collects only the message texts for one tag, in logging order.
     */
    static List<String> log(String tag) {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            l.add(i.msg);
        }
        return l;
    }

    /**
     * Varargs helper that builds the String arrays of alternating keys and values that the emit
     * calls take.
     */
    static String[] a(String... s) {
        return s;
    }

    @Test
    public void eventsReachStandIns() {
        NativeApp.flurryInit("fk");
        NativeApp.flurryEmit("win", a("lvl", "3", "gold", "5"));
        assertEquals(List.of("setLogEnabled(false)", "init(fk)", "logEvent(win, {gold=5, lvl=3})"), log("Flurry"));

        NativeApp.fbInit("app");
        // A buy_item with a price in micros also logs a purchase before the plain event: 990000
        // micros becomes 0.99 in the given currency.
        NativeApp.fbEmit("buy_item", a("price", "990000", "currencyCode", "EUR"));
        NativeApp.fbEmit("level", a("n", "2"));
        assertEquals(List.of("newLogger(com.pribeto.zombiesettlers.android)", "logPurchase(0.99, EUR)",
                "logEvent(buy_item, {currencyCode=EUR, price=990000})", "logEvent(level, {n=2})"), log("AppEventsLogger"));

        NativeApp.localyticsInit("lk");
        // Pausing and resuming drives the session: close and upload on pause, open on resume.
        c.pause().resume();
        // 0.29 times 100 is 28.999… in double arithmetic, so truncating to int gives the 28 the
        // test expects.
        NativeApp.localyticsEmit("spend", a("k", "v"), 0.29);
        // An event named Screen with a value key becomes tagScreen, and a null attribute array
        // gives tagEvent with null.
        NativeApp.localyticsEmit("Screen", a("value", "shop"), 0);
        NativeApp.localyticsEmit("quit", null, 0);
        assertEquals(List.of("closeSession()", "upload()", "openSession()", "tagEvent(spend, {k=v}, 28)",
                "tagScreen(shop)", "tagEvent(quit, null)"), log("Localytics"));

        NativeApp.googleSessionStart("UA-1");
        // With true, the value 0 is sent as &ev; with false it is left out.
        NativeApp.googleEmit("c", 0, true, "a", "l");
        NativeApp.googleEmit("c", 0, false, "a", "l");
        // The refund call adds no send, and the transaction becomes a screenview hit that carries
        // product and transaction fields.
        NativeApp.googleEmit("refund", a("revenue", "1"));
        NativeApp.googleEmit("transaction", a("sku", "s", "name", "n", "category", "g", "price", "0.99",
                "quantity", "2", "revenue", "10", "transactionId", "t", "affiliation", "f", "shipping", "0",
                "currency", "USD"));
        assertEquals(List.of("send({&ea=a, &ec=c, &el=l, &ev=0, &t=event, &tid=UA-1})",
                "send({&ea=a, &ec=c, &el=l, &t=event, &tid=UA-1})",
                "send({&cd=transaction, &cu=USD, &pa=purchase, &pr1ca=g, &pr1id=s, &pr1nm=n, &pr1pr=0.99, &pr1qt=2,"
                        + " &t=screenview, &ta=f, &ti=t, &tid=UA-1, &tr=10.0, &ts=0.0, &tt=3.0})"), log("GoogleAnalytics"));
    }
}
