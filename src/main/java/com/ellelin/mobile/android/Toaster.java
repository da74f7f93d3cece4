package com.ellelin.mobile.android;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows timing messages from the GL thread as short toasts, posted to the UI thread.
 */
public class Toaster {
	public enum ToastLevel {
		gc, long_operation, io_read, io_write
	}

	private final Activity activity;

	public Toaster(Activity activity) {
		this.activity = activity;
	}

	public void toast(ToastLevel level, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
