/*
 * Handles an incoming push broadcast and may turn it into a system notification. It reads this
 * receiver's own manifest meta-data to get the activity class and the icon. From the extras it
 * takes the title, text, notification id and an optional user id. It then posts a notification
 * that opens that activity. Messages that lack a title, text or id are dropped without notice, and
 * so are messages addressed to a user other than the one saved in preferences.
 */
package com.ellelin.mobile.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GoogleCloudMessagingReceiver extends BroadcastReceiver {
    private static final String UID_KEY = "userId";

    /**
     * Both meta-data names are looked up in this receiver's manifest entry, not in the message;
     * the first holds a fully qualified activity class name, the second an icon resource id.
     */
    private static final String MAIN_ACTIVITY_KEY = "com.ellelin.mobile.android.MAIN_ACTIVITY";
    private static final String ICON_RESOURCE_ID_KEY = "com.ellelin.mobile.android.ICON_RESOURCE_ID";

    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String MESSAGE_KEY = "gcm.notification.text";

    private static final String NOTIFICATION_ID_KEY = "notificationId";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Bundle metadata;
        try {
            ComponentName componentName = new ComponentName(context, GoogleCloudMessagingReceiver.class);
            // Meta-data is null when the manifest entry declares none; the condition below then
            // skips the notification.
            metadata = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA).metaData;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Returning here skips setResultCode, so the broadcast result is left as it was.
            return;
        }

        String uid = bundle.getString(UID_KEY);
        String title = bundle.getString(TITLE_KEY);
        String message = bundle.getString(MESSAGE_KEY);
        String notificationId = bundle.getString(NOTIFICATION_ID_KEY);

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Saved under "USER" in the preferences named after the package; while it is null or
        // empty, every message carrying a user id is dropped.
        String savedUid = preferences.getString("USER", null);

        // A message addressed to a specific user is shown only if that user is the one saved locally.
        if (metadata != null && notEmpty(title) && notEmpty(message) && notEmpty(notificationId) &&
                (!notEmpty(uid) || (notEmpty(savedUid) && notEmpty(uid) && savedUid.equals(uid)))) {
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(System.currentTimeMillis());
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            try {
                // The hash is both the PendingIntent request code and the notification id, so a
                // second message with the same notificationId replaces the earlier notification,
                // and FLAG_UPDATE_CURRENT refreshes its intent.
                int nId = notificationId.hashCode();

                // If the meta-data class name is missing or unknown, forName throws and the catch
                // below drops the notification.
                Class<?> clazz = Class.forName(metadata.getString(MAIN_ACTIVITY_KEY));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, new Intent(context, clazz), PendingIntent.FLAG_UPDATE_CURRENT);

                // Sound and vibration only during the day; at night just the light.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSmallIcon(metadata.getInt(ICON_RESOURCE_ID_KEY))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(hour >= 8 && hour < 22 ? Notification.DEFAULT_ALL : Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pendingIntent);

                Notification notification = builder.build();
                // Reposting an id that is already shown does not sound or vibrate again.
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(nId, notification);
            }
            catch (Exception e) {
            }
        }

        // Reached whether or not a notification was posted.
        setResultCode(Activity.RESULT_OK);
    }

    private boolean notEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
