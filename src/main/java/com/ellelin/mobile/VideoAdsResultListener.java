/*
 * Callback for how a video ended; the declared order fixes the ordinals sent to native code.
 */
package com.ellelin.mobile;

public interface VideoAdsResultListener {
    public enum VideoAdsResult {
        FINISHED,
        ABORTED,
        ERROR
    }

    void onResult(VideoAdsResult r);
}
