// Stand-in for Play Games' Players: the device's one local player, signed in while a client is
// connected; null otherwise.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    private static final String LOCAL_PLAYER_ID = "local-player";
    private static final Player LOCAL_PLAYER = new Player("Local Player");

    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.isConnected() ? LOCAL_PLAYER_ID : null;
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? LOCAL_PLAYER : null;
    }
}
