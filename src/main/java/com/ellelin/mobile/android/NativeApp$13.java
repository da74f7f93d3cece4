package com.ellelin.mobile.android;

import com.ellelin.mobile.network.NetworkStateListener;

/**
 * Network listener bound to one handle; both callbacks pass through RenderingThreadRunner before
 * reaching NativeApp.
 */
final class  NativeApp$13 implements NetworkStateListener {
    NativeApp$13(int handle) {
        this.handle = handle;
    }

    @Override
    public void onConnectionEstablished() {
        (new RenderingThreadRunner()).run(new NativeApp$13$1(this));
    }

    @Override
    public void onConnectionLost() {
        (new RenderingThreadRunner()).run(new NativeApp$13$2(this));
    }

    final int handle;
}
