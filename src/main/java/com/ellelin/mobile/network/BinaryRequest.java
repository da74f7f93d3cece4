/*
 * Describes a request by URL and query string whose response arrives as raw bytes.
 */
package com.ellelin.mobile.network;

public interface BinaryRequest {
    public String getUrl();

    public String getQueryString();

    public String onComplete(byte[] data);

    public String onFailure(String error);
}
