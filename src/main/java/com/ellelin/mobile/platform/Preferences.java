/*
 * Stores, reads and removes boolean and string settings by key; each getter takes a fallback
 * value, def.
 */
package com.ellelin.mobile.platform;

public interface Preferences {
    void putBooleanPreference(String key, boolean value);

    void putStringPreference(String key, String value);

    void removePreference(String key);

    String getStringPreference(String key, String def);

    boolean getBooleanPreference(String key, boolean def);
}
