// Stand-in for the Flurry analytics SDK: writes each call it would send to logcat under the tag
// "Flurry", one line per call: name(arg, ...), maps sorted by key.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {

    private static final String TAG = "Flurry";

    public static void setLogEnabled(boolean isEnabled) {
        Log.d(TAG, "setLogEnabled(" + isEnabled + ")");
    }

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init(" + apiKey + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "logEvent(" + eventId + ", " + new TreeMap<>(parameters) + ")");
    }
}
