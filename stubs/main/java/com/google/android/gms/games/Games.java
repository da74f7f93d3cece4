// Stand-in for the Play Games services' entry point. Its services keep their data in memory for
// the life of the process, as the remote service would keep it for the local player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();

    /** Ends the player's session, which leaves the client disconnected. */
    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }
}
