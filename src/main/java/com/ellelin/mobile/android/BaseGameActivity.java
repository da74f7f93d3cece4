package com.ellelin.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.ellelin.mobile.social.SocialService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Owns the Play Games client. Whether the player chose to be signed in is kept in the activity's
 * preferences, so each start connects again until the player signs out or a sign-in fails.
 */
public class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private static final int REQUEST_RESOLVE = 9001;
	private static final String CONNECT_ON_START = "connectOnStart";
	private GoogleApiClient apiClient;
	/** Waits for the outcome of a user-initiated sign-in; null when none is pending. */
	private SocialService.SignInListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this, this, this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getPreferences(MODE_PRIVATE).getBoolean(CONNECT_ON_START, false)) {
			apiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_RESOLVE) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK) {
			apiClient.connect();
		} else {
			finishSignIn(false);
		}
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/**
	 * The listener hears once, on the thread the client answers on, or at once when the player is
	 * already signed in.
	 */
	public void beginUserInitiatedSignIn(SocialService.SignInListener listener) {
		this.listener = listener;
		setConnectOnStart(true);
		if (apiClient.isConnected()) {
			finishSignIn(true);
		} else {
			apiClient.connect();
		}
	}

	public void signOut() {
		Games.signOut(apiClient);
		finishSignIn(false);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		finishSignIn(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only a sign-in the player started may show the resolution screen.
		if (listener != null && result.hasResolution()) {
			try {
				result.startResolutionForResult(this, REQUEST_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				// The screen could not start, so the sign-in fails below.
			}
		}
		finishSignIn(false);
	}

	private void finishSignIn(boolean success) {
		if (!success) {
			setConnectOnStart(false);
		}
		SocialService.SignInListener pending = listener;
		listener = null;
		if (pending != null && success) {
			pending.onSignInSucceeded();
		} else if (pending != null) {
			pending.onSignInFailed();
		}
	}

	private void setConnectOnStart(boolean value) {
		getPreferences(MODE_PRIVATE).edit().putBoolean(CONNECT_ON_START, value).apply();
	}
}
