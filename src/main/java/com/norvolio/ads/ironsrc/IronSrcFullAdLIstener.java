/*
 * Receives IronSource interstitial events, logs them, and relays load success, load failure and
 * close to the script side through IronSrcAdsHelper. These relays do not pass on the placement ID
 * the request used. The isShowing flag is true between the opened and closed callbacks and is read
 * by IronSrcAdsManager.isInterstitialAdShowing.
 */
package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSrcFullAdLIstener implements InterstitialListener {
	
	private static String TAG = IronSrcFullAdLIstener.class.getName();
	
	/**
	 * Starts false and changes only in the opened and closed callbacks below.
	 */
	private boolean isShowing = false;

	public boolean isShowing() {
		return this.isShowing;
	}

	@Override
	public void onInterstitialAdReady() {
		LogUtil.d(TAG, "onInterstitialAdReady");
		// Fires when a load started by IronSource.loadInterstitial completes; ads that were
		// already ready are reported by the manager instead.
		IronSrcAdsHelper.onInterstitialAdLoadSucc("");
	}

	@Override
	public void onInterstitialAdLoadFailed(IronSourceError error) {
		LogUtil.e(TAG, "onInterstitialAdLoadFailed : " + error.toString());
		IronSrcAdsHelper.onInterstitialAdLoadFailure("");
	}

	@Override
	public void onInterstitialAdOpened() {
		LogUtil.d(TAG, "onInterstitialAdOpened");
		// From here until onInterstitialAdClosed, the script side sees the interstitial as
		// showing.
		this.isShowing = true;
	}

	@Override
	public void onInterstitialAdClosed() {
		LogUtil.d(TAG, "onInterstitialAdClosed");
		// The flag is cleared before the close is sent to the script side, so a status check made
		// there already reads false.
		this.isShowing = false;
		IronSrcAdsHelper.onInterstitialAdClose("");
	}

	@Override
	public void onInterstitialAdShowSucceeded() {
		LogUtil.d(TAG, "onInterstitialAdShowSucceeded");
	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError error) {
		LogUtil.d(TAG, "onInterstitialAdShowFailed");
		// Reported as a load failure, as a show without a ready ad is, so the script side stops waiting.
		IronSrcAdsHelper.onInterstitialAdLoadFailure("");
	}

	@Override
	public void onInterstitialAdClicked() {
		LogUtil.d(TAG, "onInterstitialAdClicked");
	}

}
