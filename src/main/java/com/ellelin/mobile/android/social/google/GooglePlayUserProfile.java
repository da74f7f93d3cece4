/*
 * Reads the signed-in player's id and display name through Games.Players, giving an empty string
 * for each while signed out. The display name is what getFirstName returns, and getLastName
 * returns null.
 */
package com.ellelin.mobile.android.social.google;

import com.google.android.gms.games.Games;
import com.ellelin.mobile.android.BaseGameActivity;
import com.ellelin.mobile.social.Profile;

public class GooglePlayUserProfile implements Profile {

    private final BaseGameActivity context;

    public GooglePlayUserProfile(BaseGameActivity context) {
        this.context = context;
    }


    @Override
    public String getId() {
        // Sign-in is checked first so the player lookup runs only when the activity reports a
        // signed-in session.
        return context.isSignedIn() ? Games.Players.getCurrentPlayerId(context.getApiClient()) : "";
    }

    @Override
    public String getFirstName() {
        return context.isSignedIn() ? Games.Players.getCurrentPlayer(context.getApiClient()).getDisplayName() : "";
    }

    @Override
    public String getLastName() {
        return null;
    }
}
