/*
 * Keeps one Android Context in a static field, set by the package-private constructor and read
 * through ContextProvider.getContext.
 */
package com.ellelin.mobile.android;

import android.content.Context;

public class AndroidModules {
	static Context androidContext;

	AndroidModules(Context androidContext) {
		AndroidModules.androidContext = androidContext;
	}

	public static class ContextProvider {

		public static Context getContext() {
			return androidContext;
		}
	}
}
