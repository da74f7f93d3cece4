/*
 * Represents one local notification and moves it between three forms: in-memory fields, an
 * AlarmManager alarm that fires NotificationReceiver, and a preference string. store writes
 * "time;icon;title;message" under HANDLE_PREFIX plus the uid, and the uid-and-string constructor
 * parses that string back. schedule and cancel build matching broadcast PendingIntents keyed by
 * the uid.
 */
package com.ellelin.mobile.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ellelin.mobile.platform.Notification;
import com.ellelin.mobile.platform.Preferences;

public final class AndroidNotification implements Notification {
    private int uid = -1;

    /**
     * Epoch milliseconds; the service multiplies seconds by 1000 before passing the value in.
     */
    private long time;

    private final String icon;

    private final String title;

    private final String message;

    public AndroidNotification(int uid, long time, String title, String message, String icon) {
        this.uid = uid;
        this.time = time;
        this.icon = icon;
        this.title = title;
        this.message = message;
    }

    public AndroidNotification(int uid, String preference) {
        this.uid = uid;
        // At most four parts, so the message keeps any separators in it; trailing empty fields
        // stay, so an empty title or message still yields all four parts
        String[] splitPref = preference.split(AndroidNotificationsService.SEPARATOR, 4);
        // When the string holds no separator, time becomes -1, which isExpired treats as past
        // because the current time is always greater.
        time = splitPref.length > 1 ? Long.valueOf(splitPref[0]) : -1;
        icon = splitPref.length > 1 ? splitPref[1] : null;
        title = splitPref.length > 1 ? splitPref[2] : null;
        message = splitPref.length > 1 ? splitPref[3] : null;
    }

    public int uid() {
        return uid;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > time;
    }

    /**
     * The uid is the PendingIntent request code, so each uid owns one alarm, and
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier alarm with the same uid. The calling
     * context's class name travels along so the receiver can open that class when the notification
     * is tapped.
     */
    public void schedule(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ID, uid);
        intent.putExtra(NotificationReceiver.NOTIFICATION_TIME, time);
        intent.putExtra(NotificationReceiver.NOTIFICATION_TITLE, title);
        intent.putExtra(NotificationReceiver.NOTIFICATION_MESSAGE, message);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ICON, icon);
        intent.putExtra(NotificationReceiver.ACTIVITY_CLASS, context.getClass().getName());

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, uid, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * PendingIntent matching ignores extras, so this bare intent with the same receiver class and
     * request code finds the alarm set by schedule.
     */
    public void cancel(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, uid, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void store(Preferences preferences) {
        // For example, uid 5 at 60000 ms with icon "ic", title "Hi" and message "Body" is stored
        // as "60000;ic;Hi;Body" under "NOTIFICATION_5".
        String preferenceValue = time +
                AndroidNotificationsService.SEPARATOR +
                icon +
                AndroidNotificationsService.SEPARATOR +
                title +
                AndroidNotificationsService.SEPARATOR +
                message;
        preferences.putStringPreference(AndroidNotificationsService.HANDLE_PREFIX + uid, preferenceValue);
    }

    public void remove(Preferences preferences) {
        preferences.removePreference(AndroidNotificationsService.HANDLE_PREFIX + uid);
    }
}
