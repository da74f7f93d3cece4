// Stand-in for the Facebook SDK's AppEventsLogger: writes each event it would send to logcat under
// the tag "AppEventsLogger", one line per call: name(arg, ...).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp(" + context.getPackageName() + ")");
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp(" + context.getPackageName() + ")");
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.d(TAG, "newLogger(" + context.getPackageName() + ")");
        return new AppEventsLogger();
    }

    /**
     * A null Bundle throws here, because its keySet is read, unlike the Facebook SDK, which
     * accepts null parameters.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : parameters.keySet()) {
            sorted.put(key, parameters.get(key));
        }
        Log.d(TAG, "logEvent(" + eventName + ", " + sorted + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.d(TAG, "logPurchase(" + purchaseAmount.toPlainString() + ", " + currency.getCurrencyCode() + ")");
    }
}
