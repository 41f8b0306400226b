/*
 * Stand-in for the Audience Network SDK's interstitial: there is no ad server, so a load succeeds
 * for a placement id once the SDK is initialized and fails otherwise; a loaded ad shows once
 * (displayed, then dismissed). Events arrive later on the main looper, as the SDK delivers them.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (!AudienceNetworkAds.isInitialized()) {
                mListener.onError(this, new AdError("SDK not initialized"));
            } else if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onError(this, new AdError("Invalid placement id"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        // The SDK reports dismissal when the ad is closed; here it follows display at once.
        mHandler.post(() -> {
            mListener.onInterstitialDisplayed(this);
            mListener.onInterstitialDismissed(this);
        });
        return true;
    }
}
