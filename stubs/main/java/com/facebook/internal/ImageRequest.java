// Stand-in for the Facebook SDK's ImageRequest: a picture's Uri and the callback for its answer.
// The stand-in caches nothing and tags nothing, so those settings are accepted and unused.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    final Uri imageUri;
    final Callback callback;

    private ImageRequest(Uri imageUri, Callback callback) {
        this.imageUri = imageUri;
        this.callback = callback;
    }

    public static class Builder {
        private final Uri imageUri;
        private Callback callback;

        public Builder(Context context, Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        public Builder setCallerTag(Object callerTag) {
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(imageUri, callback);
        }
    }
}
