/*
 * Lazily created singleton that connects the app to the ad SDK's rewarded videos. askForOffers
 * requests a video on the UI thread and stores the returned intent. playVideoAdWithListener then
 * starts FyberSDKActivity, which reads that intent and reports back through handleVideoAdResult.
 * Listener callbacks run through RenderingThreadRunner, and each listener is dropped after its
 * single result, so an offers request must come before every playback.
 */
package com.ellelin.mobile;

import android.app.Activity;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.ellelin.mobile.android.AndroidModules.ContextProvider;
import com.ellelin.mobile.android.RenderingThreadRunner;

public class FyberSDKProvider {

    private static final String TAG = "[FYB]";

    private static FyberSDKProvider instance = null;

    /**
     * The first call builds the instance, and the constructor casts the provided context to
     * Activity, so an Activity must be available by then.
     */
    public static FyberSDKProvider INSTANCE() {
        if (instance == null) instance = new FyberSDKProvider();
        return instance;
    }

    Intent fyberVideoAdIntent;
    VideoOffersResultListener offersResultListener;
    VideoAdsResultListener adsResultListener;

    /**
     * Built once and reused; launching it lets FyberSDKActivity pick up fyberVideoAdIntent.
     */
    private Intent fyberSDKActivityIntent;

    private FyberSDKProvider() {
        Activity activity = ((Activity) ContextProvider.getContext());
        fyberSDKActivityIntent = new Intent(activity, FyberSDKActivity.class);
    }

    public void askForOffers(VideoOffersResultListener listener) {
        assert listener != null;
        this.offersResultListener = listener;
        askForOffers();
    }

    /**
     * True only after onAdAvailable has stored an intent, until the next video result or the next
     * offers request clears it.
     */
    public boolean getAdsAvailable() {
        return getFyberVideoAdIntent() != null;
    }

    public void playVideoAdWithListener(VideoAdsResultListener listener) {
        assert listener != null;

        // With no stored intent, the listener gets ERROR at once on the caller's thread rather
        // than through RenderingThreadRunner.
        if (getAdsAvailable()) {
            this.adsResultListener = listener;
            ((Activity) ContextProvider.getContext()).startActivity(fyberSDKActivityIntent);
        } else {
            listener.onResult(VideoAdsResultListener.VideoAdsResult.ERROR);
        }
    }

    /**
     * Clearing the intent after the callback makes getAdsAvailable false until askForOffers finds
     * another video.
     */
    void handleVideoAdResult(final VideoAdsResultListener.VideoAdsResult result) {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                adsResultListener.onResult(result);
                adsResultListener = null;
                fyberVideoAdIntent = null;
            }
        });
    }

    private void askForOffers() {
        final Activity activity = ((Activity) ContextProvider.getContext());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops any earlier intent first, so availability reflects only this request's
                // outcome.
                fyberVideoAdIntent = null;
                RequestCallback requestCallback = new RequestCallback() {

                    @Override
                    public void onRequestError(RequestError error) {
                        handleOffersResult(VideoOffersResultListener.VideoOffersResult.ERROR);
                    }

                    @Override
                    public void onAdAvailable(Intent intent) {
                        fyberVideoAdIntent = intent;
                        handleOffersResult(VideoOffersResultListener.VideoOffersResult.AVAILABLE);
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        handleOffersResult(VideoOffersResultListener.VideoOffersResult.NOT_AVAILABLE);
                    }
                };
                RewardedVideoRequester.create(requestCallback).request(activity);
            }
        });
    }

    /**
     * Each result reaches at most the listener set by the latest askForOffers call; with no
     * listener set, the result is discarded.
     */
    final void handleOffersResult(final VideoOffersResultListener.VideoOffersResult result) {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                if (offersResultListener != null) {
                    offersResultListener.onResult(result);
                    offersResultListener = null;
                }
            }
        });
    }

    public Intent getFyberVideoAdIntent() {
        return fyberVideoAdIntent;
    }

    /**
     * Initializes the Fyber SDK.
     */
    public static class Initializer {
        /**
         * Starts the SDK with the current Activity, then turns off the SDK's own completion and
         * reward notices to the user.
         */
        public static void init(String appId, String appToken, String userId) {
            Activity activity = ((Activity) ContextProvider.getContext());
            Fyber.Settings settings = Fyber.with(appId, activity)
                     .withUserId(userId)
                     .withSecurityToken(appToken)
                     .start();
            settings.notifyUserOnCompletion(false);
            settings.notifyUserOnReward(false);
        }
    }
}
