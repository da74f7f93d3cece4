/*
 * Tests local notifications scheduled through NativeApp: handles, times, text and icons, and
 * cancelling. It also checks how they persist in shared preferences and fire through AlarmManager.
 * "NHK" holds the handles joined by ";" and each notification is kept under "NOTIFICATION_<id>".
 * On pause they become alarms and are written out; the next start reads them back and drops any
 * whose time has passed. `flush` runs an empty task on the game's GL thread and is called after
 * each start and pause. `now` is in seconds on Robolectric's clock, the unit the scheduling calls
 * take.
 */
package com.ellelin.mobile.android.notifications;

import static com.ellelin.mobile.android.NativeApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ellelin.device.StartGame;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private SharedPreferences prefs;
    private long now;

    @Before
    public void setUp() {
        c = StartGame.start();
        a = c.get();
        flush(a);
        prefs = a.getSharedPreferences(a.getPackageName(), 0);
        now = ShadowSystem.currentTimeMillis() / 1000; // the clock the code sees
    }

    private static void flush(Activity activity) {
        StartGame.onGlThread(activity, () -> { });
    }

    private void pause() {
        c.pause();
        flush(a);
    }

    private static void restart() {
        flush(StartGame.start().get());
    }

    private static int[] handles() {
        int[] h = getLocalNotifications();
        // Handles come back in no promised order, so they are sorted before comparing.
        Arrays.sort(h);
        return h;
    }

    @Test
    public void scheduleReadCancelKeepAndPost() {
        // Scheduling returns the handle, which is the id passed in.
        assertEquals(1, scheduleLocalNotification(1, now + 60, "T1", "M1", "x"));
        scheduleLocalNotification(2, now + 90, "T2", "M2", null);
        assertArrayEquals(new int[] {1, 2}, handles());
        // Times go in as seconds and come back as milliseconds: (now + 60) * 1000.
        assertEquals((now + 60) * 1000, getLocalNotificationTime(1));
        // A null icon falls back to "ic_launcher", while notification 1 keeps its "x".
        assertEquals(List.of("T1", "M1", "x", "ic_launcher"), List.of(getLocalNotificationTitle(1),
                getLocalNotificationMessage(1), getLocalNotificationIcon(1), getLocalNotificationIcon(2)));
        // Cancelling is true only while the handle exists, so a second cancel of 1 is false.
        assertTrue(cancelLocalNotification(1));
        assertFalse(cancelLocalNotification(1));
        assertArrayEquals(new int[] {2}, handles());

        pause();
        ShadowAlarmManager am = shadowOf(a.getSystemService(AlarmManager.class));
        // Only notification 2 is left, so pausing sets a single alarm at its time in milliseconds.
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        assertEquals((now + 90) * 1000, alarm.triggerAtTime);
        // Firing the alarm and idling the main looper posts notification 2 under its handle as the
        // id.
        am.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("T2", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M2", n.extras.getString(Notification.EXTRA_TEXT));

        restart();
        // Notification 2 survives the restart and is loaded back with its text.
        assertArrayEquals(new int[] {2}, handles());
        assertEquals("M2", getLocalNotificationMessage(2));
        cancelAllLocalNotifications();
        assertEquals(0, getLocalNotifications().length);
        // With nothing left, the handle list is removed rather than stored empty.
        assertFalse(prefs.contains("NHK"));
    }

    @Test
    public void storedFormHandleListAndExpiry() {
        scheduleLocalNotification(3, now + 60, "", "", null);
        scheduleLocalNotification(7, now + 2, "x", "y", null);
        // Handles are stored in scheduling order, joined by ";".
        assertEquals("3;7", prefs.getString("NHK", null));
        pause();
        // Pausing writes each notification under its own key.
        assertNotNull(prefs.getString("NOTIFICATION_7", null));
        // Five seconds on, 7 (due at now + 2) has passed while 3 (due at now + 60) has not. The
        // restart therefore drops 7's handle and key and keeps 3.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        restart();
        assertArrayEquals(new int[] {3}, handles());
        assertEquals("3", prefs.getString("NHK", null));
        assertNull(prefs.getString("NOTIFICATION_7", null));
        // Empty title and message come back as empty strings.
        assertEquals("", getLocalNotificationTitle(3));
        assertEquals("", getLocalNotificationMessage(3));
        cancelLocalNotification(3);
        // Cancelling the last handle removes the "NHK" key entirely.
        assertFalse(prefs.contains("NHK"));
    }
}
