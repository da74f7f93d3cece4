/*
 * Describes a request by URL and query string whose response arrives as text; both callbacks
 * return a String.
 */
package com.ellelin.mobile.network;

public interface Request {
    /**
     * The values differ in case: OK and RETRY are lowercase and the rest uppercase, so comparisons
     * must match exactly.
     */
    String OK = "ok";
    String TIMEOUT = "TIMEOUT";
    String ERROR = "ERROR";
    String NO_INTERNET_CONNECTION = "NO_INTERNET_CONNECTION";
    String RETRY = "retry";

    public String getUrl();

    public String getQueryString();

    public String onComplete(String data);

    public String onFailure(String error);
}
