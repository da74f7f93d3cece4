/*
 * On each connectivity broadcast, refreshes the shared NativeApp.internetConnectionActive flag
 * from the active network and notifies every registered network state listener of the new state.
 */
package com.ellelin.mobile.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkInfo activeNetwork = NativeApp.connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected; the broadcast's own extras are not read.
        NativeApp.internetConnectionActive = activeNetwork != null && activeNetwork.isConnected();

        for(Integer handle : NativeApp.networkStateListeners.keySet()) {
            if (NativeApp.internetConnectionActive) {
                NativeApp.networkStateListeners.get(handle).onConnectionEstablished();
            } else {
                NativeApp.networkStateListeners.get(handle).onConnectionLost();
            }
        }

    }
}
