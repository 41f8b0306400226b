/*
 * Static entry points between the script layer and FacebookAdsManager. Load and show requests are
 * posted to the UI thread and return at once. Their outcome comes back through three callback
 * methods, each of which posts a script command to the GL thread and evaluates it there. The
 * mapping setter and the loaded and showing checks call the manager directly on the calling thread
 * and return its answer.
 */
package com.norvolio.ads.facebook;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FacebookAdsHelper {
    private static String TAG = FacebookAdsHelper.class.getCanonicalName();

    public static native void onFacebookAdLoad(String adUnitId);

    public static native void onFacebookAdClose(String adUnitId);

    public static void setAdUnitID(final String strPlacementID, final String strAdUnitID) {
        FacebookAdsManager.getInstance().setAdUnitID(strPlacementID, strAdUnitID);
    }

    public static boolean isAdLoaded(final String strPlacementID) {
        return FacebookAdsManager.getInstance().isAdLoaded(strPlacementID);
    }

    public static String getAdContent(final String strPlacementID) {
        return FacebookAdsManager.getInstance().getAdContent(strPlacementID);
    }


    public static boolean isInterstitialAdShowing(final String strPlacementID) {
        // The answer is one flag shared by every placement; the argument is not used.
        return FacebookAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
                }

    public static boolean isInterstitialAdLoaded(final String strPlacementID) {
        // Answers on the calling thread without posting; it is true only when the placement is
        // mapped and its stored ad reports loaded.
        return FacebookAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    public static void loadAd(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    public static void loadInterstitialAd(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // Returns before the load starts. A placement that is unmapped, already loading or already
        // loaded gets no callback from this request.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FacebookAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // Returns at once; a successful show is reported only later, as onInterstitialAdClose when
        // the ad is dismissed.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FacebookAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showAd(final String strAdUnitID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FacebookAdsManager.getInstance().showAd(strAdUnitID);
            }
        });
    }

    public static void showBannerAd(final String strPlacementID) {
    }
    public static void hideBannerAd(final String strPlacementID) {
    }

    public static void getBannerHeight(final String strAdUnitID) {

    }

    public static void closeAd(final String strAdUnitID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FacebookAdsManager.getInstance().closeAd(strAdUnitID);
            }
        });

    }

    public static void addClickArea(final int x, final int y, final int width, final int height) {

        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                LogUtil.i(TAG, " X " + x + " " + y + " " + width + " " + height);
                FacebookAdsManager.getInstance().addClickArea(x, y, width, height);
            }
        });

    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // For placement "menu" the evaluated command is
        // IAdsFacebook.onInterstitialAdLoadSucc('menu');.
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String command = "IAdsFacebook.onInterstitialAdLoadSucc('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // Reached when the SDK reports an error for a request; the error message itself stays in
        // the log.
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String command = "IAdsFacebook.onInterstitialAdLoadFailure('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    public static void onInterstitialAdClose(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // The manager has already cleared its showing flag when this is posted, so a showing check
        // made before the script runs already answers false.
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String command = "IAdsFacebook.onInterstitialAdClose('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }
}
