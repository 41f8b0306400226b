/*
 * Stand-in for the Facebook SDK's GraphResponse: the raw answer, or the error.
 */
package com.facebook;

public final class GraphResponse {
    private final String mRawResponse;
    private final FacebookRequestError mError;

    GraphResponse(String rawResponse, FacebookRequestError error) {
        mRawResponse = rawResponse;
        mError = error;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    public String getRawResponse() {
        return mRawResponse;
    }
}
