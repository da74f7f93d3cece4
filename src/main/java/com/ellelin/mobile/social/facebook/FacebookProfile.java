/*
 * A Profile extended with an access token, profile picture bytes, and listeners notified through
 * onProfileChanged.
 */
package com.ellelin.mobile.social.facebook;

import com.ellelin.mobile.social.Profile;

public interface FacebookProfile extends Profile {
    public interface Listener {
        public abstract void onProfileChanged();
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public String getAccessToken();

    public byte[] getProfilePicture();
}
