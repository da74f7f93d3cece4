package com.ellelin.mobile.android.payments;

/**
 * Outcome of a billing call: the service's response code (0 ok, 1 the user's cancel), or one of
 * IabHelper's own negative codes.
 */
public class IabResult {

    final int mResponse;

    public IabResult(int response) {
        mResponse = response;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
