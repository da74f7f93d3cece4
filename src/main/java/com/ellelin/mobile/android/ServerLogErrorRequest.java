/*
 * Reports an error to a fixed log server as a form post carrying the user id and a JSON
 * description of the app version, the device and the error. send queues the network call on the
 * activity's UI thread. On success any stored error log file is deleted. On failure a report with
 * a stack trace is written to that file or appended to it, so it persists locally.
 */
package com.ellelin.mobile.android;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ellelin.mobile.android.network.AndroidRequestExecutor;
import com.ellelin.mobile.network.Request;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerLogErrorRequest implements Request {
    private final Activity context;
    final ConnectivityManager connectivityManager;
    private final String uid;
    private final String reason;
    private final String message;
    private final String throwable;

    public ServerLogErrorRequest(Activity context, ConnectivityManager connectivityManager, String uid, String reason, String message, String throwable) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        // Nulls become empty strings, so every later isEmpty test and encode call gets a String.
        this.uid = uid != null ? uid : "";
        this.reason = reason != null ? reason : "";
        this.message = message != null ? message : "";
        this.throwable = throwable != null ? throwable : "";
    }

    @Override
    public String getUrl() {
        return "http://log-server.example/api/error";
    }

    @Override
    public String getQueryString() {
        // A form body: the values are URL-encoded, so '&', '=' or '+' in them reach the server.
        try {
            // For uid "u 1" the value sent is user=u+1; the JSON body is encoded the same way.
            return "user=" + URLEncoder.encode(uid, "UTF-8") + "&error=" + URLEncoder.encode(getMessageBody(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this unencoded fallback is not
            // expected to run.
            return "user=" + uid + "&error=" + getMessageBody();
        }
    }

    @Override
    public String onComplete(String response) {
        // A delivered report clears the local error log, whatever it held.
        if (NativeApp.fileExists(AbstractAndroidContext.ERROR_LOG, true)) {
            NativeApp.removeFile(AbstractAndroidContext.ERROR_LOG);
        }
        return response;
    }

    @Override
    public String onFailure(String response) {
        // Keep the failed report locally, appending the stack trace to an existing log.
        if (!throwable.isEmpty()) {
            byte[] data = null;
            if (NativeApp.fileExists(AbstractAndroidContext.ERROR_LOG, true)) {
                data = NativeApp.loadData(AbstractAndroidContext.ERROR_LOG, true, false);
            }
            if (data != null) {
                int dataCount = data.length;
                byte[] stackBytes = throwable.getBytes();
                byte[] lineFeed = "\n".getBytes();
                // Old log, two newlines, then the trace: a 100-byte log and a 20-byte trace give
                // 122 bytes, with newlines at offsets 100 and 101 and the trace from 102.
                byte[] bytes = new byte[dataCount + stackBytes.length + 2 * lineFeed.length];
                System.arraycopy(data, 0, bytes, 0, dataCount);
                System.arraycopy(lineFeed, 0, bytes, dataCount, lineFeed.length);
                System.arraycopy(lineFeed, 0, bytes, dataCount + lineFeed.length, lineFeed.length);
                System.arraycopy(stackBytes, 0, bytes, dataCount + 2 * lineFeed.length, stackBytes.length);
                NativeApp.saveData(AbstractAndroidContext.ERROR_LOG, bytes, true, false);
            } else {
                // The first failure stores the full JSON body; later ones append only the raw
                // trace.
                NativeApp.saveData(AbstractAndroidContext.ERROR_LOG, getMessageBody().getBytes(), true, false);
            }
        }
        return response;
    }

    public String getMessageBody() {
        // Stays empty if any put throws, and the server then receives error= with no value.
        String body = "";
        JSONObject json = new JSONObject();
        try {
            json.put("version", NativeApp.getAppVersion());
            json.put("build_name", "zombiesettlers-1.21-2016-02-08-56803.armeabi-v7a.release-default");
            // Empty fields are left out of the JSON instead of being sent as empty strings.
            if (!uid.isEmpty()) {
                json.put("uid", uid);
            }
            json.put("device", Build.DEVICE);
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("product", Build.PRODUCT);
            json.put("cpu_abi", Build.CPU_ABI);
            json.put("cpu_abi2", Build.CPU_ABI2);
            if (!reason.isEmpty()) {
                json.put("reason", reason);
            }
            if (!this.message.isEmpty()) {
                json.put("message", this.message);
            }
            if (!throwable.isEmpty()) {
                json.put("throwable", throwable);
            }
            body = json.toString();
        } catch (Exception e) {
        }
        return body;
    }

    public void send() {
        // The executor is built and started on the UI thread, whatever thread calls send.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AndroidRequestExecutor(connectivityManager, ServerLogErrorRequest.this).execute();
            }
        });
    }
}
