// Stand-in for the Fyber SDK's entry point: with(appId, activity)...start() starts the SDK, after
// which RewardedVideoRequester finds ads.
// It keeps the user id and security token it was started with.
package com.fyber;

import android.app.Activity;

public class Fyber {

    private static boolean started;
    private static String userId;
    private static String securityToken;

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withUserId(String userId) {
        Fyber.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        Fyber.securityToken = securityToken;
        return this;
    }

    public Settings start() {
        started = true;
        return new Settings();
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSecurityToken() {
        return securityToken;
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
