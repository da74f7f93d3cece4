/*
 * Stores boolean and string settings in the SharedPreferences file named after the app's package
 * name, opened in private mode on every call rather than held. Writes go through apply, which
 * updates the in-memory copy at once and saves to disk in the background, so a read right after a
 * put sees the new value.
 */
package com.ellelin.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelin.mobile.platform.Preferences;

public class AndroidPreferences implements Preferences {
	private final Context context;

	public AndroidPreferences(Context context) {
		this.context = context;
	}

	@Override
	public void putBooleanPreference(String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	@Override
	public void putStringPreference(String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	@Override
	public void removePreference(String key) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.edit().remove(key).apply();
	}

	@Override
	public String getStringPreference(String key, String def) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, def);
	}

	@Override
	public boolean getBooleanPreference(String key, boolean def) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, def);
	}
}
