// Stand-in for Play Games' Leaderboards: keeps the local player's best score on each leaderboard
// and shows it on the stand-in's screen. A score from a client that is not connected is refused.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesScreenActivity;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private final Map<String, Long> bestScores = new HashMap<>();

    public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return GamesScreenActivity.intent(client, leaderboardId + (best == null ? "" : ": " + best));
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        bestScores.merge(leaderboardId, score, Math::max);
    }
}
