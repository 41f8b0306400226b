/*
 * Test helper that adds two buttons to the activity's content view to drive the interstitial flow
 * with the fixed placement "Ad_Full": Load calls loadInterstitialAd and Show calls
 * showInterstitialAd. onAdVideoLoaded updates the text of mVideoButton and does nothing while that
 * field is null.
 */
package com.norvolio.ads.ironsrc;

import android.view.View;
import android.widget.Button;

import com.norvolio.utils.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcTester {
	
	private static String TAG = IronSrcTester.class.getName();
	
	private Button mVideoButton;
	
	private static IronSrcTester sInstance;	
	public static IronSrcTester getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new IronSrcTester();
		}
		return sInstance;
	}

	/**
	 * Each call adds another pair of buttons, so it should run once per activity.
	 */
	public void onCreate(Cocos2dxActivity activity) {
		Button loadAdBtn = new Button(activity);
		loadAdBtn.setText("Load");
		activity.getContentView().addView(loadAdBtn);
		ViewUtil.setPosYOnTestButton(loadAdBtn, 50);
		
		loadAdBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the manager directly instead of the helper, because click handlers already
				// run on the UI thread that the helper would post to.
				IronSrcAdsManager.getInstance().loadInterstitialAd("Ad_Full");
			}
		});
		
		Button viewAdBtn = new Button(activity);
		viewAdBtn.setText("Show");
		activity.getContentView().addView(viewAdBtn);
		ViewUtil.setPosYOnTestButton(viewAdBtn, 200);
		viewAdBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				IronSrcAdsManager.getInstance().showInterstitialAd("Ad_Full");
			}
		});
	}

	/**
	 * Can be called off the UI thread, because the text change is posted with runOnUiThread and
	 * Android views may only be changed on that thread.
	 */
	public void onAdVideoLoaded(final boolean bAdLoaded) {
		if (mVideoButton == null) {
			return;
		}
		
		Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext());
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bAdLoaded) {
					mVideoButton.setText("Video: Ad is Loaded");
				} else {
					mVideoButton.setText("Video: Ad is not Loaded");
				}
			}
		});

	}

}
