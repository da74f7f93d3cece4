/*
 * Callbacks for a network connection coming up or being lost.
 */
package com.ellelin.mobile.network;

public interface NetworkStateListener {
    void onConnectionEstablished();

    void onConnectionLost();
}
