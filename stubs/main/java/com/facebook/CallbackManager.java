// Stand-in for the Facebook SDK's CallbackManager: hands the login screen's answer, which arrives
// in the activity's onActivityResult, to the LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == FacebookActivity.REQUEST_CODE
                && LoginManager.getInstance().onActivityResult(resultCode, data);
    }
}
