/*
 * Tests the Google Play games calls through NativeApp: sign-in, achievements, leaderboards, the
 * signed-in player, and sign-out. `screen` takes the next activity started for a result, checks
 * its request code and that it is GamesScreenActivity, and returns its text, which lists the state
 * it would show. Calls made after signing out must leave that state unchanged.
 */
package com.ellelin.mobile.android.social.google;

import static com.ellelin.mobile.android.NativeApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.google.android.gms.games.GamesScreenActivity;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    private static String screen(MainActivity a, int code) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Achievements use request code 5 and leaderboards code 6.
        assertEquals(code, r.requestCode);
        assertEquals(GamesScreenActivity.class.getName(), r.intent.getComponent().getClassName());
        return r.intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void signInAchievementsLeaderboardsProfileSignOut() {
        MainActivity a = StartGame.start().get();
        assertFalse(socialIsSignedIn());
        socialSignIn();
        Settle.untilEngine(a, "onSignInResult(true)");
        assertTrue(socialIsSignedIn());

        achievementsInc("a1", 2, 10);
        // Increments add up: 2 + 3 gives progress 5 of the 10 steps.
        achievementsInc("a1", 3, 10);
        achievementsUnlock("a2");
        achievementsForceLoad();
        Settle.until(a, () -> achievementsProgress("a1", 10) == 5);
        achievementsDisplay();
        // Each achievement is on its own line: an incremental one as "id: progress", an unlocked
        // one as its bare id.
        assertEquals("a1: 5\na2\n", screen(a, 5));

        leaderboardsSubmitScore("lb", 120);
        leaderboardsDisplay("lb");
        assertEquals("lb: 120", screen(a, 6));

        assertEquals("local-player", getSignedInUserId());
        assertEquals("Local Player", getSignedInUserFirstName());

        socialSignOut();
        assertFalse(socialIsSignedIn());
        achievementsUnlock("a3");
        achievementsDisplay();
        // Signed out, unlocking "a3" is not recorded, and the list is as before.
        assertEquals("a1: 5\na2\n", screen(a, 5));
        leaderboardsSubmitScore("lb", 130);
        leaderboardsDisplay("lb");
        // The score of 130 sent while signed out is not recorded either; the board still shows
        // 120.
        assertEquals("lb: 120", screen(a, 6));
    }
}
