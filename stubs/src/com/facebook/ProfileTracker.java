/*
 * Stand-in for the Facebook SDK's ProfileTracker: hears profile changes from its creation until
 * stopTracking.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    static final List<ProfileTracker> TRACKING = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        TRACKING.remove(this);
    }
}
