// Stand-in for Play Games' Player: the signed-in player's name as others see it.
package com.google.android.gms.games;

public final class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
