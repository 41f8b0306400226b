/*
 * Stand-in for the Audience Network SDK's start-up: records that the SDK was initialized, which
 * interstitials need before they load.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    static boolean isInitialized() {
        return sInitialized;
    }
}
