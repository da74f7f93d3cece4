// Stand-in for the Facebook SDK's LoginManager: logging in starts the stand-in login screen
// (FacebookActivity) for a result; its answer sets the current token and profile and tells the
// registered callback. Logging out clears both.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The callback manager is ignored and a later registration replaces this one, unlike the SDK,
     * which registers with the given manager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The permissions are ignored here; the SDK asks the user for them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                FacebookActivity.REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            Profile profile = new Profile(data.getStringExtra(FacebookActivity.EXTRA_ID),
                    data.getStringExtra(FacebookActivity.EXTRA_FIRST_NAME),
                    data.getStringExtra(FacebookActivity.EXTRA_LAST_NAME));
            AccessToken.setCurrentAccessToken(
                    new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN), profile));
            Profile.setCurrentProfile(profile);
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
        return true;
    }
}
