/*
 * Checks how the app opens store pages and whether it reports being installed from the Play store.
 * It starts the game under Robolectric and reads the intents the activity launches. setUp creates
 * a fresh activity and provider for each test.
 */
package com.ellelin.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ellelin.device.StartGame;
import com.ellelin.mobile.android.NativeApp;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    static final String PKG = "com.pribeto.zombiesettlers.android";
    MainActivity a;
    MarketToolsProvider m;

    @Before
    public void setUp() {
        a = StartGame.start().get();
        m = new MarketToolsProvider();
    }

    /**
     * Takes the next activity the game started and checks that it is a VIEW intent for exactly
     * this URI; if nothing was started, i is null and the test fails.
     */
    void assertView(String uri) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    @Test
    public void opensMarket() {
        // The game's package name is appended to the given prefix, so the expected URI is the
        // prefix plus PKG.
        NativeApp.openMarket("https://play.example/store?id=");
        assertView("https://play.example/store?id=" + PKG);
        assertTrue(m.canOpenURL("market://details?id=x"));
        m.openMarket("com.other.game");
        assertView("market://details?id=com.other.game");
    }

    @Test
    public void installedFromMarket() {
        PackageManager pm = a.getPackageManager();
        assertFalse(m.wasInstalledFromMarket());
        // Only the com.android.vending installer counts; no installer, or any other installer,
        // yields false.
        pm.setInstallerPackageName(PKG, "com.example.sideload");
        assertFalse(m.wasInstalledFromMarket());
        pm.setInstallerPackageName(PKG, "com.android.vending");
        assertTrue(m.wasInstalledFromMarket());
    }
}
