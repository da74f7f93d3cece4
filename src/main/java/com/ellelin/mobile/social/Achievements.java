/*
 * Achievement operations by string id: stepwise increment against a maximum, unlock, display,
 * progress lookup and forced load.
 */
package com.ellelin.mobile.social;

public interface Achievements {
    public void increment(final String achievementID, final int steps, final int maxSteps);

    public void unlock(final String achievementID);

    public void display();

    public int getProgress(final String achievementID, final int maxSteps);

    void forceLoad();
}
