package com.ellelin.mobile.android;

import android.app.Activity;
import android.os.Bundle;

import com.ellelin.mobile.social.SocialService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Owns the Play Games client. The player is signed in only when a sign-in they started succeeds,
 * and stays so until they sign out.
 */
public class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient apiClient;
	/** Waits for the outcome of a user-initiated sign-in; null when none is pending. */
	private SocialService.SignInListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this, this, this).build();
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
		finishSignIn(false);
	}

	private void finishSignIn(boolean success) {
		SocialService.SignInListener pending = listener;
		listener = null;
		if (pending != null && success) {
			pending.onSignInSucceeded();
		} else if (pending != null) {
			pending.onSignInFailed();
		}
	}
}
