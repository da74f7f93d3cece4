/*
 * Reports to native code that the connection is up, passing the handle of the listener that
 * created this task.
 */
package com.ellelin.mobile.android;

class ConnectionEstablishedTask implements Runnable {
    ConnectionEstablishedTask(NativeNetworkStateListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        NativeApp.onNetworkStateChanged(outer.handle, true);
    }

    final NativeNetworkStateListener outer;
}
