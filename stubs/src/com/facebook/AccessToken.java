/*
 * Stand-in for the Facebook SDK's AccessToken: a signed-in account's token. Nobody is signed in
 * until a test's own call sets the current token; each change is posted to the live trackers.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final Set<String> mPermissions;
    private final Date mExpires;

    /**
     * Takes four fields, whereas the SDK's constructor also needs an application id and more.
     */
    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        mToken = token;
        mUserId = userId;
        mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(final AccessToken token) {
        final AccessToken old = sCurrent;
        sCurrent = token;
        if (old == token) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // Trackers hear of the change through main-looper posts, not the SDK's local broadcast; a
        // tracker that stopped before its post runs is skipped.
        for (final AccessTokenTracker tracker : AccessTokenTracker.TRACKING) {
            main.post(() -> {
                if (AccessTokenTracker.TRACKING.contains(tracker)) {
                    tracker.onCurrentAccessTokenChanged(old, token);
                }
            });
        }
        Profile.setCurrentProfile(token == null ? null : token.mUserId);
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public Date getExpires() {
        return mExpires;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
