// Stand-in for the Fyber SDK's entry point: with(appId, activity)...start() starts the SDK, after
// which RewardedVideoRequester finds ads.
package com.fyber;

import android.app.Activity;

public class Fyber {

    private static boolean started;

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Settings start() {
        started = true;
        return new Settings();
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * The stand-in never shows notices of its own, so there is nothing for these to turn off.
     */
    public static class Settings {
        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            return this;
        }
    }
}
