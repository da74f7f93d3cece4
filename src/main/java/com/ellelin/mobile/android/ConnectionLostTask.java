/*
 * Counterpart of ConnectionEstablishedTask: reports a lost connection to native code with the
 * owning listener's handle.
 */
package com.ellelin.mobile.android;

class ConnectionLostTask implements Runnable {
    ConnectionLostTask(NativeNetworkStateListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onNetworkStateChanged(outer.handle, false);
    }

    final NativeNetworkStateListener outer;
}
