/*
 * Lifecycle callbacks matching an Android activity's, plus one that receives activity results.
 */
package com.ellelin.mobile.android;

import android.content.Intent;

public interface ActivityLifecycleListener {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
