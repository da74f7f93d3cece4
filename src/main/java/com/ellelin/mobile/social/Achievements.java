package com.ellelin.mobile.social;

public interface Achievements {
    public void increment(final String achievementID, final int maxSteps, final int howMuch);

    public void unlock(final String achievementID);

    public void display();

    public int getProgress(final String achievementID, final int maxSteps);

    void forceLoad();
}
