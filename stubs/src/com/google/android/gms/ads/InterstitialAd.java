/*
 * Stand-in for the AdMob SDK's interstitial: there is no ad server, so a load with an ad unit id
 * succeeds and one without fails; a loaded ad shows once (opened, then closed). Events arrive
 * later on the main looper, as the SDK delivers them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;
    private boolean mLoading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            // The SDK throws in loadAd without an ad unit id; this stub posts a failure.
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            mLoaded = true;
            mListener.onAdLoaded();
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onAdOpened();
            mListener.onAdClosed();
        });
    }
}
