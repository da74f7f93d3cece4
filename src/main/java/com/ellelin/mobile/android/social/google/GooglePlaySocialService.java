/*
 * Builds one profile, one achievements object and one leaderboards object around the same activity
 * and hands out those same instances on each call. Sign-in, sign-out and sign-in state are passed
 * straight to the activity, so all three parts read their connection from the activity's client
 * and see the same session.
 */
package com.ellelin.mobile.android.social.google;

import com.ellelin.mobile.android.BaseGameActivity;
import com.ellelin.mobile.social.Achievements;
import com.ellelin.mobile.social.Leaderboards;
import com.ellelin.mobile.social.Profile;
import com.ellelin.mobile.social.SocialService;

public class GooglePlaySocialService implements SocialService {

    private final BaseGameActivity context;
    private final Profile userProfile;
    private final Achievements achievements;
    private final Leaderboards leaderboards;

    public GooglePlaySocialService(BaseGameActivity context) {
        this.context = context;
        // Each part receives this activity and asks it for the API client on every call rather
        // than keeping a client of its own.
        this.userProfile = new GooglePlayUserProfile(this.context);
        this.achievements = new GooglePlayAchievements(this.context);
        this.leaderboards = new GooglePlayLeaderboards(this.context);
    }

    @Override
    public Achievements getAchievements() {
        return achievements;
    }

    @Override
    public Leaderboards getLeaderboards() {
        return leaderboards;
    }

    @Override
    public Profile getProfile() {
        return userProfile;
    }

    @Override
    public void updateStatus() {
    }

    @Override
    public void signIn(SocialService.SignInListener listener) {
        // The listener is handed on to the activity, which runs the sign-in flow.
        context.beginUserInitiatedSignIn(listener);
    }

    @Override
    public void signOut() {
        context.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return context.isSignedIn();
    }
}
