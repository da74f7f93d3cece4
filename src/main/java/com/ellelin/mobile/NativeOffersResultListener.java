/*
 * Forwards each offer result to native code with the stored pointer as an ordinal: AVAILABLE 0,
 * NOT_AVAILABLE 1, ERROR 2.
 */
package com.ellelin.mobile;

public class NativeOffersResultListener implements VideoOffersResultListener {

    public NativeOffersResultListener(long ptr) {
        this.ptr = ptr;
    }

    @Override
    public void onResult(VideoOffersResult r) {
        onResult(ptr, r.ordinal());
    }

    private native void onResult(long ptr, int r);

    private final long ptr;
}
