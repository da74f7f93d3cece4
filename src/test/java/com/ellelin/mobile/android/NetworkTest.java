/*
 * Tests NativeApp's HTTP requests and network-state listeners against a local HttpServer bound to
 * a free port. `setUp` starts the game and the server. Each test calls NativeApp's static methods,
 * then waits with `Settle` until `EngineStandIn` has recorded the expected engine callbacks.
 * `hits` counts the requests that reach the server, so a test can show that a failure decided on
 * the device never touched the network. `connected` changes the shadow connectivity state and
 * broadcasts the change, as the system would.
 */
package com.ellelin.mobile.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Atomic because the server handler increments it on HttpServer's threads while the test
     * thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private Activity a;
    private ShadowConnectivityManager cm;
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        a = StartGame.start().get();
        cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Answers "METHOD:body", or "ERROR" on /error.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            // A POST with body "x=1" answers "POST:x=1". The path "/error" answers "ERROR" with
            // status 200, so only the body marks it as a failure.
            byte[] r = (ex.getRequestURI().getPath().equals("/error") ? "ERROR" : ex.getRequestMethod() + ":" + body).getBytes(UTF_8);
            ex.sendResponseHeaders(200, r.length);
            ex.getResponseBody().write(r);
            ex.close();
        });
        server.start();
        // Port 0 let the system choose a free port. The trailing "/" lets `url + "error"` form the
        // path "/error".
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void engine(String... calls) {
        // Waits until every given string is among the recorded calls, in any order and alongside
        // any other calls.
        Settle.until(a, () -> EngineStandIn.calls().containsAll(Arrays.asList(calls)));
    }

    private void connected(boolean on) {
        // Builds a wifi NetworkInfo whose state follows `on`. The broadcast then lets registered
        // receivers see the change.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void getPostAndFailure() {
        // Empty parameters are sent as a GET; non-empty ones as a POST, whose body arrives
        // form-encoded with the space in "a b" as "+".
        NativeApp.sendRequest(url, "", 1);
        NativeApp.sendRequest(url, "name=a b&x=1", 2);
        engine("onResponse(GET:, 1)", "onResponse(POST:name=a+b&x=1, 2)");
        // With the server stopped, the connection fails and the engine gets "ERROR" with the
        // request's id 3.
        server.stop(0);
        NativeApp.sendRequest(url, "", 3);
        engine("onRequestFailure(ERROR, 3)");
    }

    @Test
    public void markerStringsAreFailures() {
        NativeApp.sendRequest(url + "error", "", 4);
        engine("onRequestFailure(ERROR, 4)");
        // The "/error" request did reach the server once.
        assertEquals(1, hits.get());
        cm.setActiveNetworkInfo(null);
        NativeApp.sendRequest(url, "", 5);
        // With no active network the failure is reported as NO_INTERNET_CONNECTION, and no request
        // is made, so hits stays 1.
        engine("onRequestFailure(NO_INTERNET_CONNECTION, 5)");
        assertEquals(1, hits.get());
    }

    @Test
    public void queryValuesAreEncoded() {
        // Only values are encoded: "é" becomes its UTF-8 bytes %C3%A9, "/" becomes %2F and the
        // space becomes "+", while the key "k[]" is kept.
        assertEquals("k[]=a+b&x=%C3%A9%2F1", new NativeRequest(url, "k[]=a b&x=é/1", 0).getQueryString());
        // An empty value stays empty. Only the first "=" of a field splits key from value, so
        // "x=y" becomes "x%3Dy".
        assertEquals("a=&b=x%3Dy", new NativeRequest(url, "a=&b=x=y", 0).getQueryString());
    }

    @Test
    public void networkStateListeners() {
        NativeApp.registerNetworkStateListener(1);
        NativeApp.registerNetworkStateListener(2);
        // Each listener gets the current state, not connected here, as soon as it registers.
        engine("onNetworkStateChanged(1, false)", "onNetworkStateChanged(2, false)");
        connected(true);
        engine("onNetworkStateChanged(1, true)", "onNetworkStateChanged(2, true)");
        NativeApp.unregisterNetworkStateListener(1);
        ShadowLog.clear();
        connected(false);
        engine("onNetworkStateChanged(2, false)");
        // After unregistering, listener 1 gets no further callback even though the state changed.
        assertFalse(EngineStandIn.calls().contains("onNetworkStateChanged(1, false)"));
    }
}
