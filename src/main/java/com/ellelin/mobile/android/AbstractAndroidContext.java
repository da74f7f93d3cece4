package com.ellelin.mobile.android;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.ellelin.mobile.utils.LogLevels;

import java.io.File;
import java.text.SimpleDateFormat;

public class AbstractAndroidContext implements LogLevels {
	public static final String ERROR_LOG = "error_log";
	public static final String APP_LANGUAGE = "app_language_id";
	public static final String TAG = "ellelin";
	public static final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss");

	/**
	 * With internal true this looks in the app's private files directory, otherwise in the ellelin
	 * folder on external storage. A directory with that name counts as absent.
	 */
	public static boolean fileExists(Context context, String file, boolean internal) {
		File f = internal ? context.getFileStreamPath(file) : sdcardFile("/ellelin/", file);
		return f.exists() && f.isFile();
	}

	/**
	 * Side effect: creates the parent directory (external storage root plus pkg) but never the
	 * file itself. For example, "/ellelin/" with "a.log" gives <root>/ellelin/a.log.
	 */
	public static File sdcardFile(String pkg, String fileName) {
		String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		File sdcardData = new File(storageRoot, pkg);
		sdcardData.mkdirs();
		return new File(sdcardData, fileName);
	}

	public static void deleteFile(final Context context, final String filename) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				context.deleteFile(filename);
			}
		}).run();
	}

	public static void logMessage(Context context, String level, String name, String text) {
		int priority = VERBOSE.equals(level) ? Log.VERBOSE
				: DEBUG.equals(level) ? Log.DEBUG
				: WARNING.equals(level) ? Log.WARN
				: ERROR.equals(level) ? Log.ERROR
				: Log.INFO;
		Log.println(priority, TAG, name + ": " + text);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toString();
	}
}
