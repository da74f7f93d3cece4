/*
 * Tests Facebook login and profile access through NativeApp. Logging in starts FacebookActivity
 * for a result; `answer` starts a login, checks that target and feeds back a result code and data.
 * The test follows the profile and login callbacks to the engine. It checks that a second login
 * while logged in skips the screen and that the login holds across a new start. Logging out clears
 * the profile, and a cancelled login reports false. The second test checks that visiting Facebook
 * needs an activity able to view https links.
 */
package com.ellelin.mobile.android.social.facebook;

import static com.ellelin.mobile.android.NativeApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.facebook.FacebookActivity;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private MainActivity a;

    @Before
    public void setUp() {
        a = StartGame.start().get();
    }

    private void answer(int code, Intent data) {
        facebookLogIn();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), r.intent.getComponent().getClassName());
        // Delivers the result as if FacebookActivity had finished with this code and data.
        shadowOf(a).receiveResult(r.intent, code, data);
    }

    @Test
    public void logInProfileLogOutAndCancel() {
        // The listener id 7 comes back in onFacebookProfileChanged(7) once the profile arrives.
        addFacebookProfileListener(7);
        answer(Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_ID, "42")
                .putExtra(FacebookActivity.EXTRA_FIRST_NAME, "Ann").putExtra(FacebookActivity.EXTRA_LAST_NAME, "Lee")
                .putExtra(FacebookActivity.EXTRA_TOKEN, "tok"));
        Settle.untilEngine(a, "onFacebookProfileChanged(7)");
        Settle.untilEngine(a, "onFacebookLogInResult(true)");
        assertTrue(facebookLoggedIn());
        assertEquals(Arrays.asList("42", "Ann", "Lee", "tok"), Arrays.asList(getFacebookProfileId(),
                getFacebookProfileFirstName(), getFacebookProfileLastName(), getFacebookProfileAccessToken()));
        byte[] png = getFacebookProfilePicture();
        // A PNG file starts with one non-text byte and then "PNG", so bytes 1 to 3 check the
        // picture's format.
        assertEquals("PNG", new String(png, 1, 3));
        // Logging in again while logged in answers at once, without the login screen.
        facebookLogIn();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The second login gives a second onFacebookLogInResult(true), for two in all.
        Settle.until(a, () -> Collections.frequency(EngineStandIn.calls(), "onFacebookLogInResult(true)") == 2);
        // The next start of the game finds the user still logged in, with the profile.
        a = StartGame.start().get();
        // The picture is awaited as well as the name, since it may become available after the
        // profile.
        Settle.until(a, () -> "Ann".equals(getFacebookProfileFirstName()) && getFacebookProfilePicture() != null);

        facebookLogOut();
        assertFalse(facebookLoggedIn());
        assertNull(getFacebookProfileId());
        // Logging out clears the profile, the picture included.
        assertNull(getFacebookProfilePicture());

        // Logged out, a login shows the screen again, and cancelling it reports false to the
        // engine.
        answer(Activity.RESULT_CANCELED, null);
        Settle.untilEngine(a, "onFacebookLogInResult(false)");
        assertFalse(facebookLoggedIn());
    }

    @Test
    public void visitFacebookNeedsBrowser() {
        // No activity handles viewing https links yet, so the visit is refused and nothing is
        // started.
        assertFalse(canVisitFacebook("https", "www.facebook.com/zs"));
        openFacebookIntent("https", "www.facebook.com/zs");
        assertNull(shadowOf(a).getNextStartedActivity());

        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("http");
        f.addDataScheme("https");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, f);
        assertTrue(canVisitFacebook("https", "www.facebook.com/zs"));
        openFacebookIntent("https", "www.facebook.com/zs");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The scheme and the rest are joined with "://" into the viewed link.
        assertEquals("https://www.facebook.com/zs", i.getDataString());
    }
}
