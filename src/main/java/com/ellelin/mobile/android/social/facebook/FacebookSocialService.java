/*
 * Connects the Facebook SDK login to the game's sign-in listeners and keeps a FacebookUserProfile
 * current with the signed-in user. onCreate must run first: it initializes the SDK, creates the
 * CallbackManager that onActivityResult forwards to, registers this object for login results and
 * creates the profile and token trackers. signIn queues listeners, and onSuccess, onCancel,
 * onError or signOut notify every queued listener once and clear the list. Profile changes flow
 * from the trackers into onProfileChanged, which downloads the picture and then updates the shared
 * profile.
 */
package com.ellelin.mobile.android.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ellelin.mobile.android.ActivityLifecycleListener;
import com.ellelin.mobile.android.BaseGameActivity;
import com.ellelin.mobile.android.RenderingThreadRunner;
import com.ellelin.mobile.social.Achievements;
import com.ellelin.mobile.social.Leaderboards;
import com.ellelin.mobile.social.SocialService;
import com.ellelin.mobile.social.facebook.FacebookProfile;
import com.ellelin.mobile.social.facebook.FacebookService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FacebookSocialService implements FacebookCallback<LoginResult>,
        ActivityLifecycleListener, FacebookService {

    private final static int PICTURE_SIZE = 100;

    final FacebookUserProfile profile = new FacebookUserProfile();
    /**
     * Listeners waiting for the outcome of a sign-in; emptied after each outcome so none is
     * notified twice.
     */
    final List<SocialService.SignInListener> listeners = new ArrayList<>();

    private final Activity context;
    private final List<String> permissions;

    private CallbackManager callbackManager;

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    public FacebookSocialService(BaseGameActivity context, List<String> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public void signIn(SocialService.SignInListener listener) {
        // When already signed in, the listener is told of the success like any other.
        if (isSignedIn()) {
            listeners.add(listener);
            // onSuccess ignores its LoginResult, so null is enough to run the queued listeners.
            onSuccess(null);
            return;
        }

        listeners.add(listener);
        LoginManager.getInstance().logInWithReadPermissions(context, permissions);
    }

    @Override
    public void signOut() {
        // Pending sign-ins are failed here directly, not through the RenderingThreadRunner used by
        // the login callbacks.
        for (int index = 0; index < listeners.size(); index++) {
            listeners.get(index).onSignInFailed();
        }
        listeners.clear();
        if (isSignedIn()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public boolean isSignedIn() {
        // Both are needed: after a login the token can exist before the profile has been fetched,
        // and isSignedIn stays false until the profile arrives.
        return Profile.getCurrentProfile() != null && AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public Achievements getAchievements() {
        return null;
    }

    @Override
    public Leaderboards getLeaderboards() {
        return null;
    }

    @Override
    public FacebookProfile getProfile() {
        return profile;
    }

    @Override
    public void updateStatus() { }

    @Override
    public void onCreate() {
        // The SDK is initialized before any other SDK call below.
        FacebookSdk.sdkInitialize(context);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                onProfileChanged(currentProfile, false);
            }
        };

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken currentAccessToken) {
                // A change from no token to a token, as after a fresh login, triggers a token
                // refresh; every change then asks for the matching profile, whose arrival fires
                // the profile tracker.
                if (oldAccessToken == null && currentAccessToken != null) {
                    AccessToken.refreshCurrentAccessTokenAsync();
                }
                Profile.fetchProfileForCurrentAccessToken();
            }
        };
        // A user still logged in from an earlier session has no change to report, so the
        // profile is loaded here.
        onProfileChanged(Profile.getCurrentProfile(), true);
    }

    /**
     * useCache is true only for the startup load and false for changes reported by the profile
     * tracker; it decides whether cached picture redirects may be used.
     */
    final void onProfileChanged(final Profile profile, boolean useCache) {
        if (profile == null) {
            // No user means signed out, so the stored profile is cleared and its listeners told.
            this.profile.empty();
            return;
        }

        Uri imageUri = profile.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE);
        ImageRequest request = new ImageRequest.Builder(context, imageUri)
                .setAllowCachedRedirects(useCache)
                .setCallerTag(this)
                .setCallback(new ImageRequest.Callback() {
                    @Override
                    public void onCompleted(ImageResponse response) {
                        byte[] picture = null;
                        Bitmap bitmap = response.getBitmap();
                        // If the download gives no bitmap the profile is still updated, with a
                        // null picture.
                        if (bitmap != null) {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 100 has no effect on the
                            // bytes.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            picture = outputStream.toByteArray();
                        }
                        // The outer class is named because the profile parameter shadows the
                        // field.
                        FacebookSocialService.this.profile.update(profile, picture);
                    }
                })
                .build();
        ImageDownloader.downloadAsync(request);
    }

    @Override
    public void onStart() { }

    @Override
    public void onResume() {
        // activateApp here and deactivateApp in onPause keep the app-event session paired with the
        // activity's time in the foreground.
        AppEventsLogger.activateApp(context);
    }

    @Override
    public void onPause() {
        AppEventsLogger.deactivateApp(context);
    }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() {
        // Null checks cover onDestroy running without an earlier onCreate.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager exists only after onCreate; it passes login results to the onSuccess,
        // onCancel or onError registered there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Listeners are called and cleared inside the runner's task, so the loop sees the list as
        // it stands when the task runs.
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < listeners.size(); index++) {
                    listeners.get(index).onSignInSucceeded();
                }
                listeners.clear();
            }
        });
    }

    @Override
    public void onCancel() {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < listeners.size(); index++) {
                    listeners.get(index).onSignInFailed();
                }
                listeners.clear();
            }
        });
    }

    @Override
    public void onError(FacebookException error) {
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < listeners.size(); index++) {
                    listeners.get(index).onSignInFailed();
                }
                listeners.clear();
            }
        });
    }
}
