// Stand-in for the Facebook SDK's login screen (FacebookActivity). LoginManager starts it for a
// result with REQUEST_CODE; it answers RESULT_OK with the user's id, names and token as extras,
// RESULT_CANCELED, or an EXTRA_ERROR message.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {

    public static final int REQUEST_CODE = 64206;

    public static final String EXTRA_ID = "com.facebook.ID";
    public static final String EXTRA_FIRST_NAME = "com.facebook.FIRST_NAME";
    public static final String EXTRA_LAST_NAME = "com.facebook.LAST_NAME";
    public static final String EXTRA_TOKEN = "com.facebook.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.ERROR";
}
