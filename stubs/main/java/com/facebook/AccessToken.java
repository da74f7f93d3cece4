// Stand-in for the Facebook SDK's AccessToken: the current token, given by the login screen; every
// change is told to the AccessTokenTrackers. It also holds the user's profile as the login screen
// answered it, which is what fetching the profile for the token gives.
package com.facebook;

import java.util.ArrayList;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    final Profile user;

    public AccessToken(String token, Profile user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.tracking)) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }

    /**
     * Tokens of the stand-in never expire, so a refresh keeps the current token and tells no one.
     */
    public static void refreshCurrentAccessTokenAsync() { }
}
