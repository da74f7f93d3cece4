/*
 * Handles local and remote notifications on Android. The live local notifications sit in an
 * in-memory map keyed by handle, and the handle list is mirrored to Preferences as a
 * separator-joined string under HANDLES_KEY, rewritten after each change to the map. Scheduling
 * only records a notification. AlarmManager alarms and per-notification preference entries are
 * created in onPause and removed again in onResume, so alarms exist only while the activity is not
 * resumed. onCreate rebuilds the map from the stored handle list and per-handle strings and drops
 * expired entries.
 */
package com.ellelin.mobile.android.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ellelin.mobile.android.ActivityLifecycleListener;
import com.ellelin.mobile.android.RenderingThreadRunner;
import com.ellelin.mobile.platform.NotificationsService;
import com.ellelin.mobile.platform.Preferences;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AndroidNotificationsService implements ActivityLifecycleListener, NotificationsService {

    public static final String HANDLE_PREFIX = "NOTIFICATION_";

    public static final String SEPARATOR = ";";

    /**
     * Only entries whose handles are also listed under HANDLES_KEY are restored after a restart,
     * which is why every change to this map is followed by saveUniqueHandles or clearUniqueIDs.
     */
    final Map<Integer, AndroidNotification> notifications = new HashMap<>();

    final Context context;

    final String senderId;

    final Preferences preferences;
    private final String defaultIcon;

    public AndroidNotificationsService(Context context, Preferences preferences, String senderId, String defaultIcon) {
        this.context = context;
        this.preferences = preferences;
        this.senderId = senderId;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public NotificationsPermissionState getNotificationPermissionState() {
        return NotificationsPermissionState.DENIED;
    }

    @Override
    public void setNotificationPermissionState(NotificationsPermissionState state) {
        return;
    }

    @Override
    public void registerLocalNotifications(LocalNotificationRegistrationListener listener) {
        listener.onRegistrationSuccess();
    }

    @Override
    public int scheduleLocalNotification(int uid, long time, String title, String message, String icon) {
        // The caller chooses the handle; a live notification with the same handle is cancelled and
        // replaced rather than kept beside the new one.
        int notificationUID = uid;
        if (isValidHandle(notificationUID)) {
            cancel(notifications.remove(notificationUID));
        }
        // Callers pass seconds and the stored time is milliseconds, so 60 becomes 60000.
        time *= 1000;

        // A null icon falls back to the default icon name given to the constructor.
        AndroidNotification notification = new AndroidNotification(notificationUID, time, title, message, icon == null ? defaultIcon : icon);
        if (!notifications.containsKey(notificationUID)) {
            notifications.put(notificationUID, notification);
        }

        // No alarm is set here; the notification only gets one when onPause runs.
        saveUniqueHandles(notifications.keySet());

        return notificationUID;
    }

    @Override
    public int[] getLocalNotifications() {
        // Handles come out in HashMap iteration order, which is not sorted or guaranteed.
        Integer[] handles = notifications.keySet().toArray(new Integer[notifications.size()]);
        int[] result = new int[handles.length];
        for (int i = 0; i < handles.length; i++) {
            result[i] = handles[i];
        }
        return result;
    }

    @Override
    public boolean cancelLocalNotification(int handle) {
        int notificationUID = handle;
        boolean isCanceled = false;
        // An unknown or negative handle returns false without touching storage.
        if (isValidHandle(notificationUID)) {
            AndroidNotification notification = notifications.remove(notificationUID);
            isCanceled = notification != null;
            if (isCanceled) {
                cancel(notification);
            }

            saveUniqueHandles(notifications.keySet());
        }
        return isCanceled;
    }

    @Override
    public void cancelAllLocalNotifications() {
        for (AndroidNotification notification : notifications.values()) {
            cancel(notification);
        }

        notifications.clear();

        clearUniqueIDs();
    }

    @Override
    public long getLocalNotificationTime(int handle) {
        int notificationUID = handle;
        // Unknown handles give -1 here and null from the text getters below.
        return isValidHandle(notificationUID) ? notifications.get(notificationUID).getTime() : -1;
    }

    @Override
    public String getLocalNotificationTitle(int handle) {
        int notificationUID = handle;
        return isValidHandle(notificationUID) ? notifications.get(notificationUID).getTitle() : null;
    }

    @Override
    public String getLocalNotificationMessage(int handle) {
        int notificationUID = handle;
        return isValidHandle(notificationUID) ? notifications.get(notificationUID).getMessage() : null;
    }

    @Override
    public String getLocalNotificationIcon(int handle) {
        int notificationUID = handle;
        return isValidHandle(notificationUID) ? notifications.get(notificationUID).getIcon() : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getRegistrationId(final RemoteNotificationRegistrationListener listener) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Starts empty so that an IOException during registration reaches the listener as
                // onRegistrationFailed.
                String registrationID = "";
                try {
                    registrationID = GoogleCloudMessaging.getInstance(context).register(senderId);
                } catch (IOException ignored) {
                }
                return registrationID;
            }

            @Override
            protected void onPostExecute(final String result) {
                new RenderingThreadRunner().run(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || result.isEmpty())
                            listener.onRegistrationFailed();
                        else
                            listener.onRegistrationSuccess(result);
                    }
                });
            }
        }.execute(new String[0]);
    }

    @Override
    public void onCreate() {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears notifications this app is already showing before the pending ones are
                // restored.
                notificationManager.cancelAll();
                for (Integer notificationId : loadUniqueHandles()) {
                    int handle = notificationId;
                    String preferenceValue = preferences.getStringPreference(HANDLE_PREFIX + handle, null);
                    if (preferenceValue != null) {
                        AndroidNotification notification = new AndroidNotification(handle, preferenceValue);
                        // Removes any alarm and preference entry left from the last pause; the
                        // restored object itself stays available for the map.
                        cancel(notification);
                        // Expired notifications are dropped here, so they are neither kept in the
                        // map nor listed when the handles are saved below.
                        if (!notification.isExpired()) {
                            notification.cancel(context);
                            notifications.put(handle, notification);
                        }
                    }
                }
                // Overwrites the handle list with the survivors only, e.g. a stored "3;7" where 7
                // has expired becomes "3".
                saveUniqueHandles(notifications.keySet());
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                // Resuming takes the notifications back out of AlarmManager and preferences; the
                // map still holds them, and onPause re-creates both.
                for (AndroidNotification notification : notifications.values()) {
                    cancel(notification);
                }
            }
        });
    }

    @Override
    public void onPause() {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                for (AndroidNotification notification : notifications.values()) {
                    // Pending notifications get an alarm and a preference entry so they fire and
                    // can be restored while the app is in the background; past ones are cleaned up
                    // instead.
                    if (!notification.isExpired()) {
                        schedule(notification);
                    } else {
                        cancel(notification);
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sets the alarm first, then writes the preference string that onCreate reads back.
     */
    final void schedule(AndroidNotification notification) {
        notification.schedule(context);
        notification.store(preferences);
    }

    final void cancel(AndroidNotification notification) {
        notification.cancel(context);
        notification.remove(preferences);
    }

    private boolean isValidHandle(int notificationUID) {
        // Requires a non-negative handle that is in the map with a non-null value, so -1 or an
        // already cancelled handle is rejected.
        return notificationUID >= 0
                && notifications.containsKey(notificationUID)
                && notifications.get(notificationUID) != null;
    }

    final Set<Integer> loadUniqueHandles() {
        // Parses the list written by saveUniqueHandles, e.g. "3;7" gives {3, 7}. A missing or
        // empty value gives an immutable empty set, and a non-numeric part throws
        // NumberFormatException.
        String uniqueIDsString = preferences.getStringPreference(HANDLES_KEY, null);
        Set<Integer> uniqueIDs;
        if (uniqueIDsString != null && !uniqueIDsString.isEmpty()) {
            String[] ids = uniqueIDsString.split(SEPARATOR);
            uniqueIDs = new HashSet<>();
            for (int index = 0; index < ids.length; ++index) {
                uniqueIDs.add(Integer.parseInt(ids[index]));
            }
        } else {
            uniqueIDs = Collections.emptySet();
        }
        return uniqueIDs;
    }

    final void saveUniqueHandles(Set<Integer> uniqueIDs) {
        // An empty set removes the key rather than storing an empty string.
        if (uniqueIDs.isEmpty()) {
            clearUniqueIDs();
        } else {
            StringBuilder sBuilder = new StringBuilder();
            // Counts down so the separator goes between handles but not after the last one, e.g.
            // {3, 7} becomes "3;7".
            int i = uniqueIDs.size();
            for (Integer handle : uniqueIDs) {
                sBuilder.append(handle);
                if (--i > 0) {
                    sBuilder.append(SEPARATOR);
                }
            }
            preferences.putStringPreference(HANDLES_KEY, sBuilder.toString());
        }
    }

    private void clearUniqueIDs() {
        preferences.removePreference(HANDLES_KEY);
    }
}
