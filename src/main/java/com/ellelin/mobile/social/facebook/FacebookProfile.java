package com.ellelin.mobile.social.facebook;

import com.ellelin.mobile.social.Profile;

public interface FacebookProfile extends Profile {
    public void addListener(FacebookProfile$Listener listener);

    public void removeListener(FacebookProfile$Listener listener);

    public String getAccessToken();

    public byte[] getProfilePicture();
}
