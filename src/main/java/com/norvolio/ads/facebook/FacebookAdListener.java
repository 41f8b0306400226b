/*
 * Receives one Audience Network interstitial's events and keeps a loading flag. startLoad sets the
 * flag, and the first load result, success or error, clears it before the result is forwarded to
 * FacebookAdsManager. Dismissal is forwarded as a close, while display, click and impression are
 * only logged. The ID it forwards is whatever its creator passes.
 */
package com.norvolio.ads.facebook;

import com.norvolio.utils.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdListener implements AdListener, InterstitialAdListener {
    private static String TAG = FacebookAdListener.class.getCanonicalName();

    private String mAdUnitID;
    /**
     * True from startLoad until onAdLoaded or onError; a dismissal does not touch it.
     */
    private boolean mIsLoading;

    public FacebookAdListener(String unitID) {
        mAdUnitID   = unitID;
        mIsLoading  = false;
    }

    public boolean isAdLoading() {
        return mIsLoading;
    }

    /**
     * FacebookFullAdView.loadAd calls this when it starts a request.
     */
    public void startLoad() {
        mIsLoading = true;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        LogUtil.i(TAG, "--------- onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        LogUtil.i(TAG, "--------- onInterstitialDismissed");
        FacebookAdsManager.getInstance().onInterstitialAdClose(mAdUnitID);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error text is logged only; the manager hears just that this ID failed.
        LogUtil.e(TAG, "--------- onError: " + adError.getErrorMessage());
        mIsLoading  = false;
        FacebookAdsManager.getInstance().onInterstitialAdLoadFailure(mAdUnitID);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LogUtil.i(TAG, "--------- onAdLoaded");
        mIsLoading = false;
        FacebookAdsManager.getInstance().onInterstitialAdLoadSucc(mAdUnitID);
    }

    @Override
    public void onAdClicked(Ad ad) {
        LogUtil.i(TAG, "--------- onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        LogUtil.i(TAG, "--------- onLoggingImpression");
    }

}
