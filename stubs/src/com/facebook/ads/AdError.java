/*
 * Stand-in for the Audience Network SDK's ad error: the message of a failed request.
 */
package com.facebook.ads;

public class AdError {
    private final String mMessage;

    AdError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
