/*
 * Stand-in for Play Core's factory of split install managers.
 */
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallManagerFactory {
    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager(context);
    }
}
