/*
 * Sign-in lifecycle for a social backend, reporting success or failure through SignInListener,
 * plus access to its leaderboards, achievements and profile.
 */
package com.ellelin.mobile.social;

public interface SocialService {
    public interface SignInListener {
        public abstract void onSignInSucceeded();

        public abstract void onSignInFailed();
    }

    public boolean isSignedIn();

    public void updateStatus();

    public void signIn(final SignInListener listener);

    public void signOut();

    public Leaderboards getLeaderboards();

    public Achievements getAchievements();

    public Profile getProfile();
}
