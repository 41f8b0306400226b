/*
 * Coordinates on-demand install and launch of feature modules in a Cocos2d-x app through the Play
 * Core split install API. Feature IDs from the script side are translated through featureMap into
 * module names. Install or launch work is posted to the UI thread and handed to one shared
 * DynamicStateListener, which owns the download state. Download reports come back through
 * DynamicHelper, and launch completion comes back through onActivityResult; both end in JavaScript
 * callbacks run on the GL thread. onCreate must run before the feature methods, since it creates
 * the manager, listener and map they all read.
 */
package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DynamicManager {
	private static final String TAG = DynamicManager.class.getName();
	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	private static DynamicManager sInstance = null;

	private SplitInstallManager manager;
	DynamicStateListener listener = null;
	private Cocos2dxActivity mActivity ;
	private Map<String, String> featureMap ;
	/**
	 * Set while the success screen for a launch is open, so repeated launch requests do not open
	 * it twice; cleared by onFeatureLaunchFinish or by a declined install.
	 */
	private boolean isLaunching = false ;

	/**
	 * Both codes must equal the ones DynamicStateListener uses, since results for its confirmation
	 * dialog and success screen arrive here.
	 */
	private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
	private static final int FEATURE_LOAD_REQUEST= 102;

	public static DynamicManager getInstance() {
		if (sInstance == null)
			sInstance = new DynamicManager();
		return sInstance;
	}

	public void onCreate(Cocos2dxActivity mActivity){
		this.mActivity = mActivity;
		manager = SplitInstallManagerFactory.create(mActivity);
		listener = new DynamicStateListener(mActivity,manager);
		manager.registerListener(listener);

		// Keys are the IDs the script side passes in; values are module names as
		// SplitInstallManager reports them. An ID missing here makes isNewFeatureInstall return
		// false and makes installNewFeature and launchNewFeature do nothing.
		featureMap = new HashMap<> () ;
		featureMap.put("casinowar", "feature_casino_war") ;
		featureMap.put("deluxe", "feature_deluxe") ;
		featureMap.put("onlivebet", "feature_online_bet") ;
		featureMap.put("rummy", "feature_rummy") ;
		featureMap.put("texas", "feature_texas") ;
		featureMap.put("tournament", "feature_tour") ;
		featureMap.put("nolimit", "feature_no_limit") ;
        featureMap.put("private", "feature_private");
	}

	public void onResume(){  }

	public void onPause(){  }

	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		LogUtil.d(TAG, "onActivityResult  State: " + requestCode);
        if(requestCode != FEATURE_LOAD_REQUEST && requestCode != FEATURE_INSTALL_REQUEST_CODE)
            return ;
		if(requestCode == FEATURE_INSTALL_REQUEST_CODE){
			// Clearing isLaunching and reporting failure unblocks later install or launch calls.
			if(resultCode == Activity.RESULT_CANCELED){  // user decline the install
				isLaunching = false ;
				listener.onFeatureDownFail();
			}
		}else{
			// Any result code from the success screen ends the launch, reported under the
			// listener's most recent feature ID.
			onFeatureLaunchFinish(listener.getFeatureID());
		}
	}

	public boolean isNewFeatureDownloading(){
		LogUtil.d(TAG, "Feature Task Down State: " + listener.isDownloading());
		return listener.isDownloading() ;
	}

	public boolean isNewFeatureInstall(String strFeatureID){
        if(!featureMap.containsKey(strFeatureID))
            return false ;
		boolean isInstall = false;
        String strFeatureName = featureMap.get(strFeatureID) ;
        Set<String> moduleNames = manager.getInstalledModules();
        isInstall = moduleNames.contains(strFeatureName);
		LogUtil.d(TAG, "Feature: " + strFeatureName + " Install: " + isInstall);
		return isInstall ;
	}

	public void installNewFeature(final String strFeatureID){
        if(!featureMap.containsKey(strFeatureID))
            return ;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "Start Install Request: " + strFeatureID);
                // Checked inside the runnable so it reflects the state at the time it runs on the
                // UI thread; only one install session is tracked at a time.
                if(isNewFeatureDownloading())
                    return ;

                String strFeatureName = featureMap.get(strFeatureID) ;
                listener.startInstallFeature(strFeatureID,strFeatureName);
            }
        });
	}

	public void launchNewFeature(final String strFeatureID){
        if(!featureMap.containsKey(strFeatureID))
            return ;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(isNewFeatureDownloading()) {
					LogUtil.d(TAG, "launchNewFeature: is Downloading!");
					return;
				}

				String strFeatureName = featureMap.get(strFeatureID) ;
				if (manager.getInstalledModules().contains(strFeatureName)) {
					LogUtil.d(TAG, "launchNewFeature: has been install " + strFeatureID + " isLaunching: " + isLaunching);
					if(!isLaunching) {
						isLaunching = true ;
						listener.startLaunchFeature(strFeatureID,strFeatureName);
					}
				}else{
					LogUtil.d(TAG, "launchNewFeature: not been install " + strFeatureID );
					// An uninstalled feature falls back to install; the script side hears about it
					// through onFeatureInstallFinish, and the launch is not resumed automatically.
					installNewFeature(strFeatureID);
				}
			}
		});
	}

	public void onFeatureDownUpdate(final String strFeatureID, final long down, final long total){
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// For example, ID "rummy" with 512 of 1024 bytes becomes
				// IDynamic.onFeatureInstallUpdate('rummy',512,1024).
				Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallUpdate('" + strFeatureID + "',"+down+","+total + ")");
			}
		});
	}

	public void onFeatureDownFinish(final String strFeatureID,final boolean isSucc){
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallFinish('" + strFeatureID + "'," + isSucc +")");
			}
		});
	}

	public void onFeatureLaunchFinish(final String strFeatureID){
		// Cleared on the calling thread before posting, so a new launch is accepted right away.
		isLaunching = false ;
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d(TAG, "onFeatureLaunchFinish State: " + strFeatureID);
				Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureLaunchFinish('" + strFeatureID + "')");
			}
		});
	}
}
