/*
 * Stand-in for the AdMob SDK's ad request: no targeting is used, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's code for a request it cannot serve (such as one without an ad unit id). */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
