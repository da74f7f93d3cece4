/*
 * Relays network changes for one native handle: each callback wraps the matching task and passes
 * it to a new RenderingThreadRunner instead of calling native code itself.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.network.NetworkStateListener;

final class NativeNetworkStateListener implements NetworkStateListener {
    NativeNetworkStateListener(int handle) {
        this.handle = handle;
    }

    @Override
    public void onConnectionEstablished() {
        (new RenderingThreadRunner()).run(new ConnectionEstablishedTask(this));
    }

    @Override
    public void onConnectionLost() {
        (new RenderingThreadRunner()).run(new ConnectionLostTask(this));
    }

    final int handle;
}
