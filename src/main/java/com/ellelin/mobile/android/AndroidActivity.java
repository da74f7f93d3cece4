/*
 * Hosts the game. onCreate builds the sound and music players, then hands them both to a new
 * AndroidGlView and to NativeApp.init. Each later lifecycle callback forwards to the view and then
 * to every registered ActivityLifecycleListener. Throwables from those callbacks are reported
 * through NativeApp.serverLogFatalError instead of propagating.
 */
package com.ellelin.mobile.android;

import android.content.Intent;
import android.os.Bundle;

import com.ellelin.mobile.android.sound.AndroidMusicPlayer;
import com.ellelin.mobile.android.sound.AndroidSoundPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class AndroidActivity extends BaseGameActivity {
	public static final int CRASH_REPORT_REQUEST_CODE = 6666;
	private AndroidGlView view;
	/**
	 * Listeners run in the order they were added, and only those added before onCreate's loop
	 * receive onCreate.
	 */
	private List<ActivityLifecycleListener> listeners = new ArrayList<>();

	public void addListener(ActivityLifecycleListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ActivityLifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidSoundPlayer soundPlayer = new AndroidSoundPlayer(getAssets());
		AndroidMusicPlayer musicPlayer = new AndroidMusicPlayer(getAssets());
		view = new AndroidGlView(this, soundPlayer, musicPlayer, getResources().getDisplayMetrics());
		setContentView(view);
		NativeApp.init(this, soundPlayer, musicPlayer);
		try {
			for (ActivityLifecycleListener listener : listeners) {
				listener.onCreate();
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	/**
	 * System.exit ends the process once the view, the listeners and the superclass have been
	 * notified; if any step throws, the later steps, including super.onDestroy, are skipped.
	 */
	@Override
	protected void onDestroy() {
		try {
			view.onDestroy();
			for (ActivityLifecycleListener listener : listeners) {
				listener.onDestroy();
			}
			super.onDestroy();
			System.exit(0);
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();
			view.resume();
			for (ActivityLifecycleListener listener : listeners) {
				listener.onStart();
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	/**
	 * On the way down (onStop, onPause) the view is stopped before the superclass callback; on the
	 * way up (onStart, onResume) it is restarted after it.
	 */
	@Override
	protected void onStop() {
		try {
			view.suspend();
			super.onStop();
			for (ActivityLifecycleListener listener : listeners) {
				listener.onStop();
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			view.unpause();
			for (ActivityLifecycleListener listener : listeners) {
				listener.onResume();
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	@Override
	protected void onPause() {
		try {
			view.pause();
			super.onPause();
			for (ActivityLifecycleListener listener : listeners) {
				listener.onPause();
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	/**
	 * Does not call super, so back never finishes the activity directly; the press is only queued
	 * to the GL view.
	 */
	@Override
	public void onBackPressed() {
		view.onBackButtonPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// CrashReportActivity always finishes with RESULT_OK, so a result under this request
			// code ends the process before listeners or NativeApp see it.
			if (resultCode == RESULT_OK && requestCode == CRASH_REPORT_REQUEST_CODE) {
				finish();
				System.exit(0);
			}
			for (ActivityLifecycleListener listener : listeners) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
			// NativeApp sees the result after every listener, and the superclass handles it only
			// when NativeApp returns false.
			if (!NativeApp.onActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Throwable e) {
			onCatch(e);
		}
	}

	private void onCatch(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		NativeApp.serverLogFatalError(null, e.getMessage(), writer.toString());
	}
}
