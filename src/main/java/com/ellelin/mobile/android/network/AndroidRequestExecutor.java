/*
 * Sends one Request over HTTP on an AsyncTask worker thread and reports the outcome through the
 * request's callbacks. doInBackground checks connectivity, POSTs the query string as the body when
 * there is one and otherwise GETs, then reads the response into a single string. Any failure
 * becomes one of Request's marker strings rather than an exception. onPostExecute hands that
 * string to RenderingThreadRunner, which picks between onFailure and onComplete.
 */
package com.ellelin.mobile.android.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ellelin.mobile.android.RenderingThreadRunner;
import com.ellelin.mobile.network.Request;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidRequestExecutor extends AsyncTask<String, Void, String> {

    final Request request;

    private final ConnectivityManager connectivityManager;

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 2500;

    public AndroidRequestExecutor(ConnectivityManager manager, Request request) {
        this.connectivityManager = manager;
        this.request = request;
    }

    /**
     * The params passed to execute are ignored; everything comes from the request given to the
     * constructor.
     */
    @Override
    protected String doInBackground(String... params) {
        String result;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so no connection is attempted.
        if (!(networkInfo != null && networkInfo.isConnected())) {
            result = Request.NO_INTERNET_CONNECTION;
        } else {
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                httpURLConnection.setConnectTimeout(TIMEOUT);
                httpURLConnection.setReadTimeout(TIMEOUT);
                final String queryString = request.getQueryString();
                if (queryString != null && !queryString.isEmpty()) {
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    byte[] out = request.getQueryString().getBytes();

                    // Fixed-length mode has to be set before connect(); it sends the exact body
                    // size as Content-Length instead of buffering or chunking the body.
                    httpURLConnection.setFixedLengthStreamingMode(out.length);
                    httpURLConnection.connect();
                    OutputStream stream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                    stream.write(out);
                    stream.flush();
                    stream.close();
                } else {
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                }

                result = toString(httpURLConnection.getInputStream());
            } catch (final Exception exception) {
                // Any exception ends up here, including the IOException that getInputStream throws
                // for HTTP error statuses.
                result = Request.ERROR;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        return result;
    }


    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        new RenderingThreadRunner().run(new Runnable() {

            @Override
            public void run() {
                // Failure is detected by string equality, so a response body that exactly equals
                // either marker is also routed to onFailure.
                if (result.equals(Request.NO_INTERNET_CONNECTION) || result.equals(Request.ERROR)) {
                    request.onFailure(result);
                } else {
                    request.onComplete(result);
                }
            }
        });
    }

    /**
     * Joins lines with no separator, so "a\nb" comes back as "ab"; bytes are decoded with the
     * platform default charset.
     */
    protected String toString(InputStream inputStream) throws IOException {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            content.append(line);
        }
        bufferedReader.close();
        return content.toString();
    }
}
