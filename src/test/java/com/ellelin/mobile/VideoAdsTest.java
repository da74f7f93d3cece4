/*
 * Drives the rewarded-video flow end to end under Robolectric: asking for offers, launching the ad
 * screen, answering it with a result and checking the code the engine receives for each request.
 */
package com.ellelin.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.fyber.Fyber;
import com.fyber.ads.videos.RewardedVideoActivity;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
    MainActivity a;
    FyberSDKProvider p;

    /** Asks for offers, plays the ad, answers the video screen with code and data, waits for the result. */
    void play(long ptr, int code, Intent data, int result) {
        // ptr tags each listener, so the recorded engine calls show which request each
        // offersResult and adsResult belongs to.
        p.askForOffers(new NativeOffersResultListener(ptr));
        // Code 0 here, against code 2 before init, shows that offers have become available.
        Settle.untilEngine(a, "offersResult(" + ptr + ", 0)");
        p.playVideoAdWithListener(new NativeAdsResultListener(ptr));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FyberSDKActivity.class.getName(), i.getComponent().getClassName());
        // Builds the provider's own activity from the started intent; its setup starts the video
        // screen for a result, which the next line reads.
        Activity f = Robolectric.buildActivity(FyberSDKActivity.class, i).setup().get();
        ShadowActivity.IntentForResult r = shadowOf(f).getNextStartedActivityForResult();
        assertEquals(RewardedVideoActivity.class.getName(), r.intent.getComponent().getClassName());
        // Feeding the result back must make FyberSDKActivity finish and pass a code on to the
        // engine.
        shadowOf(f).receiveResult(r.intent, code, data);
        assertTrue(f.isFinishing());
        Settle.untilEngine(a, "adsResult(" + ptr + ", " + result + ")");
    }

    // One method: Fyber's started flag is static, and asking before start must come first.
    @Test
    public void offersAndAds() {
        a = StartGame.start().get();
        p = FyberSDKProvider.INSTANCE();
        p.askForOffers(new NativeOffersResultListener(1));
        // Before init, an offer request must come back with code 2.
        Settle.untilEngine(a, "offersResult(1, 2)");

        FyberSDKProvider.Initializer.init("app", "token", "user");
        assertEquals("user", Fyber.getUserId());
        assertEquals("token", Fyber.getSecurityToken());
        // The three plays map a finished video to 0, an aborted one to 1 and a canceled video
        // screen to 2; each uses a new ptr so the waits cannot match an earlier call.
        play(2, Activity.RESULT_OK, RewardedVideoActivity.answer(RewardedVideoActivity.CLOSE_FINISHED), 0);
        play(3, Activity.RESULT_OK, RewardedVideoActivity.answer(RewardedVideoActivity.CLOSE_ABORTED), 1);
        play(4, Activity.RESULT_CANCELED, null, 2);
        // The ad was used: without new offers the listener gets ERROR at once.
        p.playVideoAdWithListener(new NativeAdsResultListener(5));
        // The last recorded call is read without settling, which shows the answer was delivered
        // before any looper or GL work ran.
        assertEquals("adsResult(5, 2)", EngineStandIn.calls().get(EngineStandIn.calls().size() - 1));
    }
}
