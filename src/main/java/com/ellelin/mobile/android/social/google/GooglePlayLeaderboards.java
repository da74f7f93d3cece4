/*
 * Routes leaderboard calls to the Games API client held by the activity. display opens the screen
 * for one leaderboard under request code REQUEST_LEADERBOARD, and displayDefault does the same for
 * a fixed id. submitScore posts a score only while the client is connected.
 */
package com.ellelin.mobile.android.social.google;

import com.google.android.gms.games.Games;
import com.ellelin.mobile.android.BaseGameActivity;
import com.ellelin.mobile.social.Leaderboards;

public class GooglePlayLeaderboards implements Leaderboards {

    /**
     * Differs from REQUEST_ACHIEVEMENTS (5), so the activity's result handling can tell the two
     * screens apart.
     */
    private static final int REQUEST_LEADERBOARD = 6;
    private static final String DEFAULT_LEADERBOARD_ID = "CgkI0euGzLgCEAIQBQ";

    private BaseGameActivity context;

    public GooglePlayLeaderboards(BaseGameActivity context) {
        this.context = context;
    }

    @Override
    public void display(String leaderboardId) {
        context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(context.getApiClient(), leaderboardId), REQUEST_LEADERBOARD);
    }

    @Override
    public int getProgress(String leaderboardId) {
        return 0;
    }

    @Override
    public void forceLoad() {

    }

    @Override
    public void displayDefault() {
        display(DEFAULT_LEADERBOARD_ID);
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
        // As with unlock and increment in achievements, a score is dropped while disconnected.
        if (context.getApiClient().isConnected()) {
            Games.Leaderboards.submitScore(context.getApiClient(), leaderboardId, score);
        }
    }
}
