/*
 * Runs one split install session at a time and turns its status updates into progress, success and
 * failure reports sent through DynamicHelper. startInstallFeature records the feature, sets
 * isDownloading and starts the request. The session ID arrives asynchronously and then filters
 * updates in onStateUpdate. Success, failure and cancellation all clear isDownloading, which
 * DynamicManager checks before starting new work. startLaunchFeature instead opens
 * FeatureDownSuccActivity, whose result DynamicManager handles by request code.
 */
package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.R;

public class DynamicStateListener implements SplitInstallStateUpdatedListener {
	private static final String TAG = DynamicStateListener.class.getName();
	private Activity activity = null;
	/**
	 * Zero until the first install request succeeds; updates whose session ID differs are ignored.
	 */
	private int mySessionId = 0;
	/**
	 * Overwritten by each install or launch call, so every report carries the most recent feature
	 * ID.
	 */
	private String featureID ;
	private String featureName ;
	private SplitInstallManager manager;
	private boolean isDownloading = false ;
	/**
	 * Maps the same feature IDs as DynamicManager to localized display names from string
	 * resources.
	 */
	private Map<String,String> featureDownDescMap;

	/**
	 * Must match DynamicManager's codes, which route the activity results back to it.
	 */
	private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
	private static final int FEATURE_LOAD_REQUEST= 102;

	public DynamicStateListener(Activity activity, SplitInstallManager manager){
		this.activity = activity ;
		this.manager = manager ;
		this.isDownloading = false ;

		featureDownDescMap = new HashMap<> () ;
		featureDownDescMap.put("casinowar", activity.getString(R.string.feature_casino_war)) ;
		featureDownDescMap.put("deluxe", activity.getString(R.string.feature_deluxe)) ;
		featureDownDescMap.put("onlivebet", activity.getString(R.string.feature_online_bet)) ;
		featureDownDescMap.put("rummy", activity.getString(R.string.feature_rummy)) ;
		featureDownDescMap.put("texas", activity.getString(R.string.feature_texas)) ;
		featureDownDescMap.put("tournament", activity.getString(R.string.feature_tournament)) ;
		featureDownDescMap.put("nolimit", activity.getString(R.string.feature_no_limit)) ;
        featureDownDescMap.put("private", activity.getString(R.string.feature_private)) ;
	}

	public void startLaunchFeature(String featureID, String featureName){
		this.featureID = featureID;  // key for featureMap
		this.featureName = featureName ;
		this.isDownloading = false ;

		Intent intent = new Intent(activity,FeatureDownSuccActivity.class);
		// The extra named Feature_ID carries the localized display name, not the ID; the screen
		// shows it as its text.
		intent.putExtra("Feature_ID",featureDownDescMap.get(this.featureID));
		activity.startActivityForResult(intent,FEATURE_LOAD_REQUEST);
	}

	public void startInstallFeature(String featureID, String featureName){
		this.featureID = featureID;  // key for featureMap
		this.featureName = featureName ;
		this.isDownloading = true ;

		// An already installed module skips the request and reports success at once, which also
		// clears isDownloading.
		if(DynamicHelper.isNewFeatureInstall(featureID)){
			onFeatureDownSucc();
			return ;
		}
		SplitInstallRequest request =
				SplitInstallRequest
						.newBuilder()
						.addModule(featureName)
						.build();
		manager.startInstall(request)
				.addOnSuccessListener(new OnSuccessListener<Integer>() {
					@Override
					public void onSuccess(Integer integer) {
						// Stored only after startInstall resolves; this is the ID that
						// onStateUpdate compares against.
						setSessionID(integer) ;
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						// A request that fails to start is reported like a failed download,
						// clearing isDownloading.
						onFeatureDownFail();
					}
				});
	}

	public void setSessionID(int sessionId){
		this.mySessionId = sessionId;
	}

	public int getSessionId(){
		return mySessionId;
	}

	public String getFeatureID(){
		return featureID ;
	}

	public boolean isDownloading(){
		return isDownloading ;
	}

	@Override
	public void onStateUpdate(SplitInstallSessionState state) {
		// Updates from other sessions, including earlier ones, are dropped.
		if(state.sessionId() == mySessionId){
			switch (state.status()){
				case SplitInstallSessionStatus.DOWNLOADING:
					//  Calculate current progress
					long totalBytes = state.totalBytesToDownload();
					long progress = state.bytesDownloaded();
					LogUtil.d(TAG, String.format(Locale.getDefault(), "%d of %d bytes " +
							"downloaded.", progress, totalBytes));
					// Byte counts go straight to the script side; a half-done 1024-byte download
					// arrives there as down 512, total 1024.
					onFeatureDownUpdate(progress,totalBytes);
					break;
				case SplitInstallSessionStatus.PENDING:
					LogUtil.d(TAG, "Installation pending");
					break;
				case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
					LogUtil.d(TAG, "Large Feature Module. Requesting Confirmation");
					try {
						// Large downloads need user consent; the dialog's result returns to the
						// activity with request code 101, where a decline ends the download as
						// failed. A failed dialog launch is only logged.
						manager.startConfirmationDialogForResult(state,activity,FEATURE_INSTALL_REQUEST_CODE);
					} catch (IntentSender.SendIntentException e) {
						LogUtil.d(TAG, "Confirmation Request Failed.");
					}
					break;
				// Downloaded, pending and installing states are only logged; success is reported
				// at INSTALLED.
				case SplitInstallSessionStatus.DOWNLOADED: {
					LogUtil.d(TAG, "Download Complete");
					break;
				}
				case SplitInstallSessionStatus.INSTALLING:
					LogUtil.d(TAG, "Installing feature");
					break;
				case SplitInstallSessionStatus.INSTALLED:
					LogUtil.d(TAG, "Installed - Feature is ready");
					onFeatureDownSucc();
					break;
				case SplitInstallSessionStatus.FAILED:
					LogUtil.d(TAG, "Installation Failed. Error code: " + state.errorCode());
					onFeatureDownFail();
					break;
				case SplitInstallSessionStatus.CANCELED: {
					LogUtil.d(TAG, "Installation cancelled") ;
                    onFeatureDownFail();
					break ;
				}
			}
		}
	}

	public void onFeatureDownFail(){
		isDownloading = false ;
		DynamicHelper.onFeatureDownFinish(featureID,false);
	}

	public void onFeatureDownSucc(){
		isDownloading = false ;
		DynamicHelper.onFeatureDownFinish(featureID,true);
	}

	public void onFeatureDownUpdate(long down,long total){
		DynamicHelper.onFeatureInstallUpdate(featureID,down,total);
	}
}
