// Stand-in for the Fyber SDK's RewardedVideoRequester: once Fyber is started, a request answers
// onAdAvailable with an Intent for the video screen (RewardedVideoActivity); before, onRequestError.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.videos.RewardedVideoActivity;

public class RewardedVideoRequester {

    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public void request(Context context) {
        if (Fyber.isStarted()) {
            callback.onAdAvailable(new Intent(context, RewardedVideoActivity.class));
        } else {
            callback.onRequestError(RequestError.SDK_NOT_STARTED);
        }
    }
}
