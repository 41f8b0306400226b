package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Tracks whether the current video earned a reward and reports close and availability to native
 * code.
 */
public class IronSrcRewardedVideoListener implements RewardedVideoListener {

	private static String TAG = IronSrcRewardedVideoListener.class.getName();

	/**
	 * Reset when a video opens and set when it is rewarded; read when the video closes.
	 */
	private boolean m_bIsAdFinish = false;

	/**
	 * Invoked when the RewardedVideo ad view has opened. Your Activity will
	 * lose focus.
	 */
	@Override
	public void onRewardedVideoAdOpened() {
		// Clears the reward flag from the previous video so an old reward is not reported again.
		m_bIsAdFinish = false;
		LogUtil.d(TAG, "User Open Video Ad!");
	}

	/**
	 * Invoked when the user is about to return to the application after closing
	 * the RewardedVideo ad.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		LogUtil.d(TAG, "User Close Video Ad!");
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		// The flag is read when the Runnable runs on the GL thread, not when it is posted; a
		// reward that arrives in between is still counted.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// True only if onRewardedVideoAdRewarded arrived after this video opened.
				IronSrcAdsHelper.onIronSrcVideoAdClose(m_bIsAdFinish);
			}
		});
	}

	/** Invoked when the availability of a rewarded video changes. */
	@Override
	public void onRewardedVideoAvailabilityChanged(final boolean available) {
		LogUtil.i(TAG, "Iron Source Video Ad State Change: " + available);
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		// Native code is called on the GL thread, matching the other callbacks.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				IronSrcAdsHelper.onIronSrcVideoAdLoad(available);
			}
		});
	}

	/**
	 * Invoked when the video ad starts playing.
	 */
	@Override
	public void onRewardedVideoAdStarted() {
	}

	/**
	 * Invoked when the video ad finishes playing.
	 */
	@Override
	public void onRewardedVideoAdEnded() {
	}

	/**
	 * Invoked when the user completed the video and should be rewarded.
	 *
	 * @param placement
	 *            - the Placement the user completed a video from.
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		LogUtil.i(TAG, "User Complete Watch A Video Ad!");
		// Only recorded here; the native side learns of it when the video closes.
		m_bIsAdFinish = true;
	}

	/**
	 * The rewarded video ad was failed to show.
	 *
	 * @param error
	 *            - the reason why show failed
	 */
	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError error) {
		LogUtil.i(TAG, "Show Video Ad Failed!");
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		// A failed show is reported as a close without reward, so native code needs only one
		// end-of-video path.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				IronSrcAdsHelper.onIronSrcVideoAdClose(false);
			}
		});
	}

	/**
	 * Invoked when the video ad was clicked.
	 *
	 * @param placement
	 *            - the Placement of the clicked video.
	 */
	@Override
	public void onRewardedVideoAdClicked(Placement placement) {
	}

}
