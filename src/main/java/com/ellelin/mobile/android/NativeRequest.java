/*
 * Wraps a URL, an encoded form query and a caller handle as a Request. Completion and failure are
 * passed on to NativeApp together with that handle, so the caller can match each response to its
 * request.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.network.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NativeRequest implements Request {
    private final String url;
    private final String queryString;
    private final int handle;

    /**
     * Only the values are URL-encoded; the keys stay as given. Each field must have the form
     * key=value; the value may be empty or hold '='. For example, "name=a b&x=1" becomes
     * "name=a+b&x=1".
     */
    public NativeRequest(String url, String queryString, int handle) {
        this.url = url;
        if (!queryString.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // split drops trailing empty strings, so "a=1&" yields one field and the result has no
            // trailing '&'.
            String[] fields = queryString.split("&");
            int count = fields.length;
            for (String field : fields) {
                // The limit of 2 keeps any later '=' inside the value: "k=a=b" gives key k and
                // value "a=b".
                String[] keyValue = field.split("=", 2);
                String value;
                try {
                    value = URLEncoder.encode(keyValue[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    value = keyValue[1];
                }
                sb.append(keyValue[0]).append("=").append(value);

                // The countdown puts '&' between fields but not after the last one.
                if (--count > 0)
                    sb.append("&");
            }
            this.queryString = sb.toString();
        } else
            this.queryString = queryString;
        this.handle = handle;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public String onComplete(String response) {
        // The same handle goes back on both outcomes, so the native side can tell the requests
        // apart.
        NativeApp.onResponse(response, handle);
        return response;
    }

    @Override
    public String onFailure(String response) {
        NativeApp.onRequestFailure(response, handle);
        return response;
    }
}
