// Stand-in for Google Analytics' Tracker: each hit it would send is written to logcat under the tag
// "GoogleAnalytics" as send({...}), the hit's Measurement Protocol fields merged over the tracker's
// own (&tid, and what set/setScreenName gave), sorted by key.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> fields = new TreeMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(fields);
        hit.putAll(params);
        Log.d("GoogleAnalytics", "send(" + hit + ")");
    }
}
