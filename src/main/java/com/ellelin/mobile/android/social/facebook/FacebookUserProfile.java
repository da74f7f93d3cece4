/*
 * Holds the signed-in Facebook user's id, names, picture bytes and access token, and tells
 * registered listeners whenever update or empty rewrites them. Listener calls go through a
 * RenderingThreadRunner, and the getters return whatever the last update or empty left.
 */
package com.ellelin.mobile.android.social.facebook;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.ellelin.mobile.android.RenderingThreadRunner;
import com.ellelin.mobile.social.facebook.FacebookProfile;

import java.util.ArrayList;
import java.util.List;

public class FacebookUserProfile implements FacebookProfile {

    final List<Listener> listeners = new ArrayList<>();

    private String id;
    private String firstName;
    private String lastName;

    private byte[] picture;

    private String accessToken;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public byte[] getProfilePicture() {
        return picture;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void update(Profile profile, byte[] picture) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        this.id = profile.getId();
        this.firstName = profile.getFirstName();
        this.lastName = profile.getLastName();
        // Without a current token the previous accessToken is kept, while id, names and picture
        // are always replaced.
        if (token != null) {
            this.accessToken = token.getToken();
        }
        // The array is stored as given; a null picture from a failed download clears the old one.
        this.picture = picture;
        profileChanged();
    }

    public void empty() {
        this.id = null;
        this.firstName = null;
        this.lastName = null;
        this.accessToken = null;
        this.picture = null;
        profileChanged();
    }

    private void profileChanged() {
        // Listeners get no arguments and must read the new values back through the getters.
        new RenderingThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < listeners.size(); index++) {
                    listeners.get(index).onProfileChanged();
                }
            }
        });
    }
}
