/*
 * Hosts the ad SDK's rewarded-video screen. On creation it takes the pending video intent from the
 * FyberSDKProvider singleton and launches it for a result on start. When the video returns, it
 * turns the engagement status into a VideoAdsResult, gives that to the provider and closes itself.
 */
package com.ellelin.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FyberSDKActivity extends Activity {

    private Intent videoAdIntent = null;

    private static final String TAG = "[FYB]";
    /**
     * Checked in onActivityResult so that only the launched video's result is mapped; any other
     * request code reports ERROR.
     */
    private static final int FYBER_ACTIVITY_REQUEST_CODE = 7788;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoAdIntent = FyberSDKProvider.INSTANCE().getFyberVideoAdIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (videoAdIntent != null) {
            startActivityForResult(videoAdIntent, FYBER_ACTIVITY_REQUEST_CODE);
            // Cleared so that a later onStart, such as the one when the video screen returns, does
            // not launch the video again.
            videoAdIntent = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Stays ERROR for a non-OK result, a foreign request code, or a status ending in neither
        // suffix.
        VideoAdsResultListener.VideoAdsResult result = VideoAdsResultListener.VideoAdsResult.ERROR;
        if (resultCode == Activity.RESULT_OK && requestCode == FYBER_ACTIVITY_REQUEST_CODE) {
            String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");
            if (engagementStatus.endsWith("CLOSE_FINISHED")) {
                result = VideoAdsResultListener.VideoAdsResult.FINISHED;
            }
            else if (engagementStatus.endsWith("CLOSE_ABORTED")) {
                result = VideoAdsResultListener.VideoAdsResult.ABORTED;
            }
        }
        FyberSDKProvider.INSTANCE().handleVideoAdResult(result);
        finish();
    }
}
