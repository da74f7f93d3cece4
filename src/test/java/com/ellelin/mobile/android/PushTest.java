/*
 * Simulates push messages broadcast to the app and checks which become notifications, depending on
 * the "USER" stored in shared preferences. `push` builds the broadcast with a user id, title, text
 * and notification id. It then idles the main looper so the receiver runs before the assertions. A
 * shown push is posted under the hash code of its notification-id string.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MainActivity a;
    private ShadowNotificationManager nm;

    @Before
    public void setUp() {
        a = StartGame.start().get();
        nm = shadowOf(a.getSystemService(NotificationManager.class));
    }

    private void push(String user, String id) {
        a.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(a.getPackageName())
                .putExtra("userId", user)
                .putExtra("gcm.notification.title", "T" + id).putExtra("gcm.notification.text", "M")
                .putExtra("notificationId", id));
        // Idling runs the queued broadcast receiver now, so its notification exists when the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationIdAndPushForSavedUser() {
        NativeApp.getRemoteNotificationsRegistrationId();
        // The registration id is the package name and the sender-id placeholder joined by ":".
        Settle.untilEngine(a, "onRemoteRegistrationIdReceived(" + a.getPackageName() + ":YOUR_GCM_SENDER_ID)");
        NativeApp.putSharedPrefsString("USER", "u1");
        // A push with an empty user id is shown too, as the check for "1" below confirms.
        push("", "1");
        push("u1", "2");
        // Notification ids are the hash code of the notificationId extra, here "2".hashCode().
        Notification n = nm.getNotification("2".hashCode());
        assertEquals("T2", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotification("1".hashCode()));
        // Exactly the two pushes for the empty user and for "u1" were posted.
        assertEquals(2, nm.size());
    }

    @Test
    public void pushForAnotherUserIsDropped() {
        // A push for another user is dropped both before any USER is saved and after "u1" is
        // saved.
        push("u2", "3");
        NativeApp.putSharedPrefsString("USER", "u1");
        push("u2", "4");
        assertEquals(0, nm.size());
    }
}
