/*
 * Relays an AdMob interstitial's lifecycle events for one placement to the shared AdmobAdsManager.
 * Load success, load failure and close are forwarded, while open, click, impression and leaving
 * the app are only logged. The ID it carries is whatever its creator passes, and the manager
 * passes the placement ID, so the callbacks name the placement rather than the ad unit.
 */
package com.norvolio.ads.admob;

import com.norvolio.utils.LogUtil;
import com.google.android.gms.ads.AdListener;

public class AdmobAdListener extends AdListener {
    private static String TAG = AdmobAdListener.class.getCanonicalName();

    private String mAdUnitID;

    public AdmobAdListener(String unitID) {
        mAdUnitID = unitID;
    }

    @Override
    public void onAdClosed() {
        LogUtil.i(TAG, "--------- onAdClosed");
        // The manager clears its showing flag before the script hears of the close.
        AdmobAdsManager.getInstance().onInterstitialAdClose(mAdUnitID);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The integer is the SDK's error code, which is logged but not passed on.
        LogUtil.i(TAG, "--------- onAdFailedToLoad : " + i);
        AdmobAdsManager.getInstance().onInterstitialAdLoadFailure(mAdUnitID);
    }

    @Override
    public void onAdLeftApplication() {
        LogUtil.i(TAG, "--------- onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        LogUtil.i(TAG, "--------- onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        LogUtil.i(TAG, "--------- onAdLoaded");
        AdmobAdsManager.getInstance().onInterstitialAdLoadSucc(mAdUnitID);
    }

    @Override
    public void onAdClicked() {
        LogUtil.i(TAG, "--------- onAdClicked");
    }

    @Override
    public void onAdImpression() {
        LogUtil.i(TAG, "--------- onAdImpression");
    }
}
