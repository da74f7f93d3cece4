/*
 * Read-only data for one notification: title, message, icon and time as a long.
 */
package com.ellelin.mobile.platform;

public interface Notification {
    String getTitle();

    String getMessage();

    String getIcon();

    long getTime();
}
