/*
 * A SocialService whose getProfile narrows the return type to FacebookProfile.
 */
package com.ellelin.mobile.social.facebook;

import com.ellelin.mobile.social.SocialService;

public interface FacebookService extends SocialService {
    public FacebookProfile getProfile();
}
