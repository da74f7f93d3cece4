/*
 * Asks the billing service for the given public key to look up details of the listed product ids;
 * results go to the payment listener registered under listenerHandle.
 */
package com.ellelin.mobile.android;

import java.util.Arrays;

final class QueryProductsDetailsTask implements Runnable {

    QueryProductsDetailsTask(String pubKey, String[] ids, int listenerHandle) {
        this.pubKey = pubKey;
        this.ids = ids;
        this.listenerHandle = listenerHandle;
    }

    @Override
    public void run() {
        NativeApp.getBilling(this.pubKey).queryProductsDetails(Arrays.asList(this.ids), NativeApp.getPaymentListener(this.listenerHandle));
    }

    final String pubKey;
    final String[] ids;
    final int listenerHandle;
}
