/*
 * Bridges the app's achievement interface to the Games API client held by the activity. Unlock and
 * increment calls go to the client only while it is connected. display opens the achievements
 * screen with request code REQUEST_ACHIEVEMENTS so the activity can recognise its result. Progress
 * reads come from a local map that onResult fills after forceLoad's asynchronous load succeeds, so
 * getProgress returns 0 for an id until such a load has reported it.
 */
package com.ellelin.mobile.android.social.google;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.ellelin.mobile.android.BaseGameActivity;
import com.ellelin.mobile.social.Achievements;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayAchievements implements ResultCallback<LoadAchievementsResult>, Achievements {

    public static final int REQUEST_ACHIEVEMENTS = 5;

    private BaseGameActivity context;
    /**
     * Current steps of incremental achievements keyed by achievement id, as last reported by
     * onResult; a later load overwrites entries, and this class removes none.
     */
    Map<String, Integer> progress = new HashMap<String, Integer>();

    public GooglePlayAchievements(BaseGameActivity activity) {
        context = activity;
    }

    @Override
    public void display() {
        context.startActivityForResult(Games.Achievements.getAchievementsIntent(context.getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    @Override
    public void unlock(String achievementId) {
        if (context.getApiClient().isConnected()) {
            Games.Achievements.unlock(context.getApiClient(), achievementId);
        }
    }

    @Override
    public void increment(String achievementId, int steps, int maxSteps) {
        // Amounts of zero or less are skipped. steps is sent as the number of steps to add.
        if (steps > 0 && context.getApiClient().isConnected()) {
            Games.Achievements.incrementImmediate(context.getApiClient(), achievementId, steps);
        }
    }

    @Override
    public int getProgress(String achievementId, int maxSteps) {
        // An id absent from the map yields 0; the value is the raw step count, not scaled by
        // maxSteps.
        return progress.get(achievementId) == null ? 0 : progress.get(achievementId);
    }

    @Override
    public void forceLoad() {
        // false lets the service answer from its cached data instead of forcing a server reload;
        // the result arrives later in onResult on this object.
        Games.Achievements.load(context.getApiClient(), false).setResultCallback(this);
    }

    @Override
    public void onResult(LoadAchievementsResult result) {
        // A null or failed result leaves the map untouched, so values from an earlier successful
        // load persist.
        if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
            if (result.getAchievements() != null) {
                AchievementBuffer buffer = result.getAchievements();
                for (Achievement achievement : buffer) {
                    // Only incremental achievements carry step counts, so standard ones are not
                    // stored.
                    if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                        progress.put(achievement.getAchievementId(), achievement.getCurrentSteps());
                    }
                }
                // The buffer holds data that must be released once iteration is done.
                buffer.close();
            }
        }
    }
}
