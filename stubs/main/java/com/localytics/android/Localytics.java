// Stand-in for the Localytics analytics SDK: writes each call it would send to logcat under the tag
// "Localytics", one line per call: name(arg, ...), maps sorted by key.
package com.localytics.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Localytics {

    private static final String TAG = "Localytics";

    public static void tagScreen(String screen) {
        Log.d(TAG, "tagScreen(" + screen + ")");
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "tagEvent(" + event + ", " + sorted(attributes) + ")");
    }

    public static void tagEvent(String event, Map<String, String> attributes, long customerValueIncrease) {
        Log.d(TAG, "tagEvent(" + event + ", " + sorted(attributes) + ", " + customerValueIncrease + ")");
    }

    public static void setCustomDimension(int dimension, String value) {
        Log.d(TAG, "setCustomDimension(" + dimension + ", " + value + ")");
    }

    public static void setCustomerId(String customerId) {
        Log.d(TAG, "setCustomerId(" + customerId + ")");
    }

    public static void openSession() {
        Log.d(TAG, "openSession()");
    }

    public static void closeSession() {
        Log.d(TAG, "closeSession()");
    }

    /**
     * Only logs; the other methods queue nothing, so there is nothing to send, whereas Localytics
     * uploads its stored sessions and events.
     */
    public static void upload() {
        Log.d(TAG, "upload()");
    }

    private static Map<String, String> sorted(Map<String, String> attributes) {
        return attributes == null ? null : new TreeMap<>(attributes);
    }
}
