/*
 * Stand-in for the Facebook SDK's FacebookRequestError: why a graph request failed.
 */
package com.facebook;

public final class FacebookRequestError {
    private final String mErrorMessage;

    FacebookRequestError(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
