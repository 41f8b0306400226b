/*
 * Bridges the game's script layer and IronSrcAdsManager. Calls coming from script are posted to
 * the Android UI thread before they reach the manager. The two status checks call the manager
 * directly on the caller's thread. Interstitial results go the other way: they are posted to the
 * GL thread and evaluated as JavaScript calls on the IAdsIronSrc object. Rewarded-video results
 * leave through two native methods instead. Every method casts Cocos2dxActivity.getContext() to
 * Cocos2dxActivity, so that context must be the running Cocos2dxActivity.
 */
package com.norvolio.ads.ironsrc;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IronSrcAdsHelper {

	public static void setAdUnitID(String adUnitID, String strPlacementID) {
	}

	public static boolean isVideoAdLoaded() {
		return IronSrcAdsManager.getInstance().isAdLoaded();
	}

	/**
	 * Returns as soon as the show is queued on the UI thread; the outcome arrives later through
	 * onIronSrcVideoAdClose.
	 */
	public static void showVideoAd() {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IronSrcAdsManager.getInstance().showVideoAd();
			}
		});
	}

	/**
	 * The answer comes from the interstitial listener's opened/closed flag, not from the SDK.
	 */
	public static boolean isInterstitialAdShowing(final String strPlacementID) {
		return IronSrcAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
	}
	
	public static boolean isInterstitialAdLoaded(final String strPlacementID) {
		return IronSrcAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
	}
	
	/**
	 * If an interstitial is already ready, the manager reports success at once through
	 * onInterstitialAdLoadSucc; otherwise the result arrives later from the listener callbacks.
	 */
	public static void loadInterstitialAd(final String strPlacementID) {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IronSrcAdsManager.getInstance().loadInterstitialAd(strPlacementID);
			}
		});
	}

	public static void showInterstitialAd(final String strPlacementID) {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IronSrcAdsManager.getInstance().showInterstitialAd(strPlacementID);
			}
		});
	}
	
	
	/**
	 * The placement ID is spliced between single quotes into script text that runs on the GL
	 * thread, where the JavaScript engine runs; "Ad_Full" becomes
	 * IAdsIronSrc.onInterstitialAdLoadSucc('Ad_Full');.
	 */
	public static void onInterstitialAdLoadSucc(final String strPlacementID) {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdLoadSucc('" + strPlacementID + "');");
			}
		});
    }
	
	public static void onInterstitialAdLoadFailure(final String strPlacementID) {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdLoadFailure('" + strPlacementID + "');");
			}
		});
    }
	
	public static void onInterstitialAdClose(final String strPlacementID) {
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdClose('" + strPlacementID + "');");
			}
		});
    }

	/**
	 * Called on the GL thread by the rewarded-video listener; the flag is true only if the reward
	 * callback fired after the last open.
	 */
	public static native void onIronSrcVideoAdClose(boolean bIsAdFinish);
	
	/**
	 * Receives each change in rewarded-video availability that the SDK reports.
	 */
	public static native void onIronSrcVideoAdLoad(boolean bIsAdAvailable);
}
