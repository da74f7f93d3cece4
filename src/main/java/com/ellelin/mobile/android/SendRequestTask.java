/*
 * Builds a NativeRequest from the stored url, query string and request handle, and hands it to an
 * AndroidRequestExecutor together with the shared connectivity manager.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.android.network.AndroidRequestExecutor;

/**
 * Starts one network request for the given handle.
 */
final class SendRequestTask implements Runnable {

    SendRequestTask(String url, String queryString, int requestHandle) {
        this.url = url;
        this.queryString = queryString;
        this.requestHandle = requestHandle;
    }

    /**
     * Each run creates a fresh executor and passes it no string arguments.
     */
    @Override
    public void run() {
        (new AndroidRequestExecutor(NativeApp.connectivityManager, new NativeRequest(this.url, this.queryString, this.requestHandle))).execute(new String[0]);
    }

    final String url;
    final String queryString;
    final int requestHandle;
}
