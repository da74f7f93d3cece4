// Stand-in for the Facebook SDK's ImageDownloader: answers every request, later on the main
// thread, with a one-colour picture of the width and height named in the request's Uri query.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class ImageDownloader {

    private static final int COLOUR = 0xFF3B5998;

    public static void downloadAsync(final ImageRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(
                        Integer.parseInt(request.imageUri.getQueryParameter("width")),
                        Integer.parseInt(request.imageUri.getQueryParameter("height")),
                        Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(COLOUR);
                request.callback.onCompleted(new ImageResponse(bitmap));
            }
        });
    }
}
