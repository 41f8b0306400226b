/*
 * Stand-in for the ironSource SDK's integration check: no ad network adapters are bundled here,
 * so it only logs what it checked.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "validateIntegration " + activity.getClass().getName()
                + ": no adapters");
    }
}
