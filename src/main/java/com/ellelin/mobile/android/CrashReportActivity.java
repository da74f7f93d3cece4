/*
 * Shows a crash dialog. onCreate reads the optional uid, body and appVersion extras, and each
 * onResume builds the dialog from string resource ids stored in this activity's meta-data. The
 * positive button hands the report to a mail app through ACTION_SENDTO. The negative button,
 * cancel, and leaving the activity all finish it. Every exit path sets RESULT_OK.
 */
package com.ellelin.mobile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

public class CrashReportActivity extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	private static final String YES_BUTTON_CAPTION_KEY = "com.ellelin.mobile.android.YES_BUTTON_CAPTION_KEY";
	private static final String NO_BUTTON_CAPTION_KEY = "com.ellelin.mobile.android.NO_BUTTON_CAPTION_KEY";
	private static final String CRASH_REPORT_MESSAGE_KEY = "com.ellelin.mobile.android.CRASH_REPORT_MESSAGE_KEY";

	private String mBody;
	private String mAppVersion;
	private AlertDialog mDialog;
	private String mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// Each missing extra stays null and is left out of the subject; a null body becomes an
		// empty mail text.
		mUid = intent.hasExtra("uid") ? intent.getStringExtra("uid") : null;
		mBody = intent.hasExtra("body") ? intent.getStringExtra("body") : null;
		mAppVersion = intent.hasExtra("appVersion") ? intent.getStringExtra("appVersion") : null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		final Resources res;
		final Bundle metaData;
		try {
			res = getPackageManager().getResourcesForApplication(getPackageName());
			metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package or activity info cannot be found, no dialog is shown and the activity
			// stays open until it is left some other way.
			return;
		}

		mDialog = new AlertDialog.Builder(this)
				.setMessage(res.getString(metaData.getInt(CRASH_REPORT_MESSAGE_KEY)))
				.setPositiveButton(res.getString(metaData.getInt(YES_BUTTON_CAPTION_KEY)), this)
				.setNegativeButton(res.getString(metaData.getInt(NO_BUTTON_CAPTION_KEY)), this)
				.setOnCancelListener(this)
				.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Cancelling fires onCancel, so leaving the activity while the dialog is up finishes it
		// through doFinish.
		if (null != mDialog) {
			mDialog.cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		doFinish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			onPositiveButtonClicked();
		} else if (DialogInterface.BUTTON_NEGATIVE == which) {
			doFinish();
		}
	}

	private void onPositiveButtonClicked() {
		// With uid "42" and appVersion "1.0" the subject gains "-> UID: 42, version:1.0"; without
		// a uid it gains "-> version:1.0" instead.
		String subject = "Crash Report (zombiesettlers)";
		if (null != mUid) {
			subject = subject + "-> UID: " + mUid;
		}

		if (null != mAppVersion) {
			subject = subject + ((null == mUid) ? "-> " : ", ") + "version:" + mAppVersion;
		}

		final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.fromParts(
				"mailto",
				"crash-reports@studio.example",
				null
		));
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, mBody);

		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException ignored) {
		}
		// Finishes immediately after handing off to the mail app, or when there is none. The
		// result is RESULT_OK either way.
		doFinish();
	}

	/**
	 * AndroidActivity exits the process when it gets RESULT_OK for CRASH_REPORT_REQUEST_CODE, so
	 * every way out of this dialog leads there.
	 */
	private void doFinish() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
