/*
 * Forwards each video result to native code as its enum ordinal, together with the pointer given
 * at construction.
 */
package com.ellelin.mobile;

public class NativeAdsResultListener implements VideoAdsResultListener {

    public NativeAdsResultListener(long ptr) {
        this.ptr = ptr;
    }

    @Override
    public void onResult(VideoAdsResult r) {
        onResult(ptr, r.ordinal());
    }

    private native void onResult(long ptr, int r);

    private final long ptr;
}
