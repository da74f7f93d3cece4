// Stand-in for the Facebook SDK's FacebookSdk: the stand-in SDK keeps no set-up state, so
// initializing it has nothing to do.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) { }
}
