/*
 * Platform networking hooks. They open the market for an app bundle id, check for and visit a
 * Facebook page by id and name, dispatch Request and BinaryRequest objects, and add or remove
 * NetworkStateListener instances.
 */
package com.ellelin.mobile.platform;

import com.ellelin.mobile.network.BinaryRequest;
import com.ellelin.mobile.network.NetworkStateListener;
import com.ellelin.mobile.network.Request;

public interface Networking {
    public void openMarket(final String appBundleId);

    public boolean canVisitFacebook(final String pageID, final String pageName);

    public void visitFacebook(final String pageID, final String pageName);


    public void sendRequest(final Request request);

    public void sendBinaryRequest(final BinaryRequest request);

    public void registerNetworkStateListener(NetworkStateListener networkStateListener);

    public void unregisterNetworkStateListener(NetworkStateListener networkStateListener);
}
