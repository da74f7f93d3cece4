package com.ellelin.mobile.social;

public interface SocialService {
    public boolean isSignedIn();

    public void updateStatus();

    public void signIn(final SocialService$SignInListener listener);

    public void signOut();

    public Leaderboards getLeaderboards();

    public Achievements getAchievements();

    public Profile getProfile();
}
