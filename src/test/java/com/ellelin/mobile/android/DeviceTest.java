/*
 * Checks NativeApp's preference and device-information calls against the Android state they read
 * and write, under a freshly started activity. Preference calls are compared both with NativeApp's
 * own getters and with the SharedPreferences file the app uses.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelin.device.StartGame;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private MainActivity a;

    @Before
    public void setUp() {
        a = StartGame.start().get();
    }

    @Test
    public void sharedPreferences() {
        // This is the preferences file named after the package, so the test can confirm that
        // NativeApp writes through to it.
        SharedPreferences p = a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE);
        assertEquals("none", NativeApp.getSharedPrefsString("USER", "none"));
        NativeApp.putSharedPrefsString("USER", "u1");
        // Putting null must leave the earlier value u1 in place, as the next asserts show.
        NativeApp.putSharedPrefsString("USER", null);
        assertEquals("u1", p.getString("USER", null));
        assertEquals("u1", NativeApp.getSharedPrefsString("USER", "none"));
        NativeApp.putSharedPrefsBoolean("sound", true);
        assertTrue(p.getBoolean("sound", false));
        assertTrue(NativeApp.getSharedPrefsBoolean("sound", false));
        // Removing deletes the key outright, so the getter falls back to its default.
        NativeApp.removePrefs("sound");
        assertFalse(p.contains("sound"));
        assertFalse(NativeApp.getSharedPrefsBoolean("sound", false));
    }

    @Test
    public void deviceAndApp() {
        // The default locale and zone are set before the calls so the results are fixed: de_AT
        // gives language de, and New York gives EST.
        Locale.setDefault(new Locale("de", "AT"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("1.21", NativeApp.getAppVersion());
        assertEquals("de", NativeApp.getDefaultLanguage());
        assertEquals("de_AT", NativeApp.getLocale());
        assertEquals("EST", NativeApp.getTimeZone());
        // The id must be a canonical UUID string and must stay the same across calls.
        String id = NativeApp.getDeviceId();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, NativeApp.getDeviceId());
    }
}
