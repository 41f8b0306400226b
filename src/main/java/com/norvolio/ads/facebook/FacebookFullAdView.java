/*
 * Wraps one Audience Network interstitial together with the listener that tracks its loading
 * state. The listener reports under the second constructor argument, while the SDK ad is built for
 * the third.
 */
package com.norvolio.ads.facebook;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

public class FacebookFullAdView {
    private static String TAG = FacebookFullAdView.class.getCanonicalName();

    private String mAdUnitID;
    private InterstitialAd interstitialAd;
    private FacebookAdListener    adListener;

    public FacebookFullAdView(Activity activity, String unitID, String placementId) {
        mAdUnitID   = unitID;

        adListener = new FacebookAdListener(mAdUnitID);
        interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(adListener);
    }

    public boolean isAdLoading() {
        return adListener.isAdLoading();
    }

    public boolean isAdReady() {
        // Gives the same answer as isAdLoaded; both ask the SDK ad directly, unlike isAdLoading,
        // which asks the listener.
        return interstitialAd.isAdLoaded();
    }

    public boolean isAdInvalidated() {
        // Always false, so callers that test it never reject a loaded ad.
        return false;
    }

    public boolean isAdLoaded() {
        return interstitialAd.isAdLoaded();
    }

    /**
     * Sets the listener's loading flag, so isAdLoading stays true until this request answers.
     */
    public void loadAd() {
        adListener.startLoad();
        interstitialAd.loadAd();
    }

    public void show() {
        interstitialAd.show();
    }

}
