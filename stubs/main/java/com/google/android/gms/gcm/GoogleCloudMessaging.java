// Stand-in for Google Cloud Messaging: registering gives an id made from the app's package and the
// sender id ("<package>:<senderId>"); an empty sender id fails with an IOException.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        if (senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return context.getPackageName() + ":" + senderId;
    }
}
