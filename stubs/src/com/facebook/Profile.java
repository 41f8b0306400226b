/*
 * Stand-in for the Facebook SDK's Profile: the signed-in person, following the current token's
 * user; each change is posted to the live profile trackers.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public final class Profile {
    private static Profile sCurrent;

    private final String mId;

    private Profile(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * Package-private and keyed by user id, unlike the SDK's public setCurrentProfile(Profile).
     */
    static void setCurrentProfile(String userId) {
        final Profile old = sCurrent;
        if (old == null ? userId == null : old.mId.equals(userId)) {
            return;
        }
        final Profile current = userId == null ? null : new Profile(userId);
        sCurrent = current;
        Handler main = new Handler(Looper.getMainLooper());
        for (final ProfileTracker tracker : ProfileTracker.TRACKING) {
            main.post(() -> {
                if (ProfileTracker.TRACKING.contains(tracker)) {
                    tracker.onCurrentProfileChanged(old, current);
                }
            });
        }
    }
}
