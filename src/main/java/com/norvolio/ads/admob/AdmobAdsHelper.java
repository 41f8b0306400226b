/*
 * Static entry points that carry calls into the AdMob manager and carry its results back to the
 * script layer. Load and show requests are posted to the UI thread and return at once, so their
 * outcome arrives later through the three callback methods. Each of those posts a script command
 * to the GL thread and evaluates it there. The loaded check is the one call that blocks for its
 * answer, while the mapping setter and the showing check act directly on the calling thread. A
 * placement must be mapped with setAdUnitID before it is loaded or shown.
 */
package com.norvolio.ads.admob;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdmobAdsHelper {

    public static void setAdUnitID(final String strPlacementID, final String strAdUnitID) {
        AdmobAdsManager.getInstance().setAdUnitID(strPlacementID, strAdUnitID);
    }

    public static boolean isInterstitialAdLoaded(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // The ad's loaded check must run on the UI thread, which also writes the manager's maps, so
        // the caller waits there for the answer. A check that throws, or a UI thread that does not
        // answer within a second (it may be waiting for the GL thread to pause), reads as not loaded.
        FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return AdmobAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
            }
        });
        activity.runOnUiThread(task);
        try {
            return task.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInterstitialAdShowing(final String strPlacementID) {
        // Reads one flag shared by all placements, so the argument does not change the answer.
        return AdmobAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
    }

    public static void loadInterstitialAd(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // Nothing is returned here; success or failure comes back later as
        // onInterstitialAdLoadSucc or onInterstitialAdLoadFailure.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdmobAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // A show on a placement with no loaded ad comes back as onInterstitialAdLoadFailure rather
        // than as a separate show error.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdmobAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // For placement "menu" this evaluates IAdsAdmob.onInterstitialAdLoadSucc('menu');
                // the ID arrives as a string literal in single quotes.
                String command = "IAdsAdmob.onInterstitialAdLoadSucc('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String command = "IAdsAdmob.onInterstitialAdLoadFailure('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    public static void onInterstitialAdClose(final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String command = "IAdsAdmob.onInterstitialAdClose('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }
}
