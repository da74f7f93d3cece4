/*
 * Leaderboard operations by string id: submit an int score, display one or the default, progress
 * lookup and forced load.
 */
package com.ellelin.mobile.social;

public interface Leaderboards {
    void submitScore(final String leaderboardID, final int value);

    public void displayDefault();

    public void display(final String leaderboardID);

    void forceLoad();

    int getProgress(final String leaderboardID);
}
