/*
 * Receives the broadcast set up by AndroidNotification.schedule and posts a system notification
 * built from the intent's extras, whose keys are the constants declared here. Tapping the
 * notification opens the activity class named in the extras. Any exception ends the work without
 * showing anything.
 */
package com.ellelin.mobile.android.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION_TIME = "notification-time";
    public static final String NOTIFICATION_TITLE = "notification-title";
    public static final String NOTIFICATION_MESSAGE = "notification-message";
    public static final String NOTIFICATION_ICON = "notification-icon";
    public static final String ACTIVITY_CLASS = "activity-class";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing time falls back to now; the hour comes from the scheduled time in the
            // device's default time zone, not from the time of delivery.
            long time = intent.getLongExtra(NOTIFICATION_TIME, System.currentTimeMillis());
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            // Looks the icon up by name among mipmap resources; an unknown name yields 0.
            int image = context.getResources().getIdentifier(intent.getStringExtra(NOTIFICATION_ICON), "mipmap", context.getPackageName());
            // The uid serves as the notification id, so a later notification with the same uid
            // replaces the one shown. It is also the request code of the tap PendingIntent.
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);
            Intent notificationIntent = new Intent(context, Class.forName(intent.getStringExtra(ACTIVITY_CLASS)));
            // From 22:00 up to 08:00, e.g. at hour 23 or 7, only lights are used; at other hours
            // DEFAULT_ALL also adds sound and vibration.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setSmallIcon(image)
                            .setContentTitle(intent.getStringExtra(NOTIFICATION_TITLE))
                            .setContentText(intent.getStringExtra(NOTIFICATION_MESSAGE))
                            .setDefaults(hours < 8 || hours >= 22 ? NotificationCompat.DEFAULT_LIGHTS : NotificationCompat.DEFAULT_ALL)
                            .setContentIntent(PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, builder.build());
            this.setResultCode(Activity.RESULT_OK);
        } catch (Exception ignored) {
        }
    }
}
