/*
 * Lazily created singleton around the static IronSource SDK calls for rewarded video and
 * interstitial ads. onCreate must run first: it registers the two listeners and initialises the
 * SDK, and onResume and onPause forward the activity lifecycle. Each method first checks that
 * APP_KEY has at least one character and otherwise returns early or reports false, so the app
 * keeps running with ads disabled. Interstitial results come either straight from the SDK
 * readiness check or later through IronSrcFullAdLIstener, and both paths end in IronSrcAdsHelper
 * callbacks.
 */
package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcAdsManager {

	private static String TAG = IronSrcAdsManager.class.getName();

	private static IronSrcAdsManager sInstance;

	private IronSrcFullAdLIstener mFullAdListener;
	private IronSrcRewardedVideoListener mVideoListener;

	/**
	 * Created on the first call, without locking.
	 */
	public static IronSrcAdsManager getInstance() {
		if (sInstance == null) {
			sInstance = new IronSrcAdsManager();
		}
		return sInstance;
	}

	public void onCreate(Cocos2dxActivity activity) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}

		// The listeners are registered before init, so they are in place for any callback the SDK
		// makes once loading starts.
		mVideoListener = new IronSrcRewardedVideoListener();
		IronSource.setRewardedVideoListener(mVideoListener);

		mFullAdListener = new IronSrcFullAdLIstener();
		IronSource.setInterstitialListener(mFullAdListener);

		// Only the rewarded-video and interstitial ad units are initialised.
		IronSource.init(activity, IronSrcAdcConstants.APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO,
				IronSource.AD_UNIT.INTERSTITIAL);
		IntegrationHelper.validateIntegration(activity);
	}

	public void onResume(Cocos2dxActivity activity) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}
		IronSource.onResume(activity);
	}

	public void onPause(Cocos2dxActivity activity) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}

		IronSource.onPause(activity);
	}

	public boolean isAdLoaded() {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return false;
		}

		return IronSource.isRewardedVideoAvailable();
	}

	public void showVideoAd() {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}
		// Uses the fixed placement name "DefaultRewardedVideo" and does not check availability
		// first; a failed show comes back through the listener's show-failed callback.
		IronSource.showRewardedVideo("DefaultRewardedVideo");
	}
	
	public boolean isInterstitialAdShowing(final String strPlacementID) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return false;
		}
		
		// mFullAdListener is assigned only in onCreate, so this needs onCreate to have run with a
		// key set.
		return mFullAdListener.isShowing();
	}

	public boolean isInterstitialAdLoaded(final String strPlacementID) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return false;
		}

		return IronSource.isInterstitialReady();
	}

	public void loadInterstitialAd(final String strPlacementID) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}
		
		// A ready interstitial is not tied to a placement, so an existing one is reported as a
		// success and no new load starts.
		if (isInterstitialAdLoaded(strPlacementID)){
			IronSrcAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
			return;
		}

		LogUtil.d(TAG, "loadInterstitialAd : " + strPlacementID);

		IronSource.loadInterstitial();
	}

	public void showInterstitialAd(final String strPlacementID) {
		if (IronSrcAdcConstants.APP_KEY.length() < 1) {
			return;
		}

		// Showing without a ready ad is reported as a load failure, so the script side stops
		// waiting for a result.
		if (!isInterstitialAdLoaded(strPlacementID)) {
			IronSrcAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
			return;
		}

		IronSource.showInterstitial();
	}

}
