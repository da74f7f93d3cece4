/*
 * Stand-in for the game's native engine, the library "vizornative" that NativeApp loads. It is not
 * rebuilt: under Robolectric this shadow receives every native method of NativeApp (and, through the
 * nested shadows, of the native ad and offer listeners) and writes one logcat line per call under
 * the tag "Engine", "name(arg, arg, ...)", and does nothing else.
 */
package com.ellelin.device;

import android.util.Log;

import com.ellelin.mobile.NativeAdsResultListener;
import com.ellelin.mobile.NativeOffersResultListener;
import com.ellelin.mobile.android.NativeApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(NativeApp.class)
public class EngineStandIn {
    public static final String TAG = "Engine";

    /** The calls that reached the engine so far, in order. */
    public static List<String> calls() {
        List<String> calls = new ArrayList<>();
        // Reads back what call logged, so the list holds every message logged under the tag
        // Engine, by any code and not only by this class.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    static void call(String name, Object... args) {
        List<String> texts = new ArrayList<>();
        for (Object arg : args) {
            // An array argument is written element by element, so onQueryInventoryFinished with
            // details {a, b} and id 7 logs onQueryInventoryFinished([a, b], 7); a null array
            // prints as null.
            texts.add(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        Log.i(TAG, name + "(" + String.join(", ", texts) + ")");
    }

    @Implementation protected static void onClassLoad() { call("onClassLoad"); }
    @Implementation protected static void onCanvasCreated(int width, int height, int density, float densityScale) { call("onCanvasCreated", width, height, density, densityScale); }
    @Implementation protected static void onCanvasSizeChanged(int width, int height) { call("onCanvasSizeChanged", width, height); }
    @Implementation protected static void onInit() { call("onInit"); }
    @Implementation protected static void onStart() { call("onStart"); }
    @Implementation protected static void onResume() { call("onResume"); }
    @Implementation protected static void onPause() { call("onPause"); }
    @Implementation protected static void onUnpause() { call("onUnpause"); }
    @Implementation protected static void onStop() { call("onStop"); }
    @Implementation protected static void onSuspend() { call("onSuspend"); }
    @Implementation protected static void onDraw() { call("onDraw"); }
    @Implementation protected static void onUpdate() { call("onUpdate"); }
    @Implementation protected static void onLowMemory() { call("onLowMemory"); }
    @Implementation protected static void onSignInResult(boolean success) { call("onSignInResult", success); }
    @Implementation protected static void onResponse(String result, int requestId) { call("onResponse", result, requestId); }
    @Implementation protected static void onRemoteRegistrationIdReceived(String id) { call("onRemoteRegistrationIdReceived", id); }
    @Implementation protected static void onLocalRegistrationReceived(boolean success) { call("onLocalRegistrationReceived", success); }
    @Implementation protected static void onNetworkStateChanged(int networkCallbackId, boolean connected) { call("onNetworkStateChanged", networkCallbackId, connected); }
    @Implementation protected static void onAccelerate(float x, float y, float z) { call("onAccelerate", x, y, z); }
    @Implementation protected static void onRotate(float x, float y, float z) { call("onRotate", x, y, z); }
    @Implementation protected static void setupMotion(int type, int x, int y, int pointerId, long timestamp) { call("setupMotion", type, x, y, pointerId, timestamp); }
    @Implementation protected static void fireMotion() { call("fireMotion"); }
    @Implementation protected static void addMotion(int x, int y, int pointerId) { call("addMotion", x, y, pointerId); }
    @Implementation protected static void onRequestFailure(String errorMessage, int requestId) { call("onRequestFailure", errorMessage, requestId); }
    @Implementation protected static void callPerformGc() { call("callPerformGc"); }
    @Implementation protected static void onFacebookLogInResult(boolean success) { call("onFacebookLogInResult", success); }
    @Implementation protected static void onFacebookProfileChanged(int id) { call("onFacebookProfileChanged", id); }
    @Implementation protected static void onQueryInventoryFinished(String[] details, int requestId) { call("onQueryInventoryFinished", details, requestId); }
    @Implementation protected static void onPurchaseFinished(String productId, String errorMessage, int requestId) { call("onPurchaseFinished", productId, errorMessage, requestId); }
    @Implementation protected static void onPaymentFailure(String productId, int requestId) { call("onPaymentFailure", productId, requestId); }
    @Implementation protected static void onMultiPaymentFinished(String[] results, int requestId) { call("onMultiPaymentFinished", results, requestId); }

    @Implements(NativeAdsResultListener.class)
    public static class AdsListener {
        /**
         * Logged as adsResult rather than onResult so the ads and offers listeners' calls can be
         * told apart; the pointer is only printed, and nothing is called back.
         */
        @Implementation protected void onResult(long ptr, int r) { call("adsResult", ptr, r); }
    }

    @Implements(NativeOffersResultListener.class)
    public static class OffersListener {
        @Implementation protected void onResult(long ptr, int r) { call("offersResult", ptr, r); }
    }
}
