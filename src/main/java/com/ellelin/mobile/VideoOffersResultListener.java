/*
 * Callback telling whether an offers request found a rewarded video.
 */
package com.ellelin.mobile;

public interface VideoOffersResultListener {
    public enum VideoOffersResult {
        AVAILABLE,
        NOT_AVAILABLE,
        ERROR
    }

    void onResult(VideoOffersResult r);
}
