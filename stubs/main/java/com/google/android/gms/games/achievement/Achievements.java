// Stand-in for Play Games' Achievements: keeps the local player's unlocked achievements and the
// summed steps of incremented ones, loads them back and shows them on the stand-in's screen.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesScreenActivity;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Achievements {
    private final Map<String, Achievement> achievements = new LinkedHashMap<>();

    public synchronized void unlock(GoogleApiClient client, String id) {
        achievements.putIfAbsent(id, new Achievement(id, Achievement.TYPE_STANDARD, 0));
    }

    /** An incremented achievement becomes incremental, whatever it was before. */
    public synchronized void incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        Achievement old = achievements.get(id);
        int steps = (old == null ? 0 : old.getCurrentSteps()) + numSteps;
        achievements.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL, steps));
    }

    /** Answers from memory, so forceReload changes nothing. */
    public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        // The status is fixed at STATUS_OK, so a load never fails here, whereas a real Play Games
        // load can report an error status.
        return new PendingResult<>(new LoadAchievementsResult(new Status(GamesStatusCodes.STATUS_OK),
                new AchievementBuffer(new ArrayList<>(achievements.values()))));
    }

    public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
        StringBuilder text = new StringBuilder();
        for (Achievement achievement : achievements.values()) {
            text.append(achievement.getAchievementId());
            if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                text.append(": ").append(achievement.getCurrentSteps());
            }
            text.append('\n');
        }
        return GamesScreenActivity.intent(client, text.toString());
    }

    public static final class LoadAchievementsResult {
        private final Status status;
        private final AchievementBuffer achievements;

        LoadAchievementsResult(Status status, AchievementBuffer achievements) {
            this.status = status;
            this.achievements = achievements;
        }

        public Status getStatus() {
            return status;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }
    }
}
