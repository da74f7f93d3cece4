/*
 * Sends a warning to the same log endpoint as the error report. It uses the same form shape and
 * the same JSON device description, without a stack trace. send runs the executor on the
 * activity's UI thread. Both callbacks return the response unchanged and touch no local file.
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

public class ServerLogWarningRequest implements Request {
    private final Activity context;
    final ConnectivityManager connectivityManager;
    private final String uid;
    private final String reason;
    private final String message;

    public ServerLogWarningRequest(Activity context, ConnectivityManager connectivityManager, String uid, String reason, String message) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        // Null arguments become empty strings, so the isEmpty tests in getMessageBody never see
        // null.
        this.uid = uid != null ? uid : "";
        this.reason = reason != null ? reason : "";
        this.message = message != null ? message : "";
    }

    @Override
    public String getUrl() {
        return "http://log-server.example/api/error";
    }

    @Override
    public String getQueryString() {
        // A form body: the values are URL-encoded, so '&', '=' or '+' in them reach the server.
        try {
            return "user=" + URLEncoder.encode(uid, "UTF-8") + "&error=" + URLEncoder.encode(getMessageBody(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this unencoded fallback is not
            // expected to run.
            return "user=" + uid + "&error=" + getMessageBody();
        }
    }

    @Override
    public String onComplete(String response) {
        return response;
    }

    @Override
    public String onFailure(String response) {
        return response;
    }

    public String getMessageBody() {
        // Returned empty if building the JSON throws; the uid, reason and message keys appear only
        // when non-empty.
        String body = "";
        JSONObject json = new JSONObject();
        try {
            json.put("version", NativeApp.getAppVersion());
            json.put("build_name", "zombiesettlers-1.21-2016-02-08-56803.armeabi-v7a.release-default");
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
            body = json.toString();
        } catch (Exception e) {
        }
        return body;
    }

    public void send() {
        // Posting to the UI thread means the request starts there, whatever thread calls send.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AndroidRequestExecutor(connectivityManager, ServerLogWarningRequest.this).execute();
            }
        });
    }
}
