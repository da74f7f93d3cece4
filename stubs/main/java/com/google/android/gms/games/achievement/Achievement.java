// Stand-in for Play Games' Achievement: one achievement of the local player; an incremental one
// carries the steps reached so far.
package com.google.android.gms.games.achievement;

public final class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String achievementId;
    private final int type;
    private final int currentSteps;

    Achievement(String achievementId, int type, int currentSteps) {
        this.achievementId = achievementId;
        this.type = type;
        this.currentSteps = currentSteps;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }
}
