// Stand-in for the Fyber SDK's RequestError: why a request failed.
package com.fyber.requesters;

public enum RequestError {
    SDK_NOT_STARTED
}
