/*
 * Stand-in for the ironSource mediation SDK: there is no ad server. After init with an app key the
 * units asked for are served: a rewarded video becomes available, shows once (opened, rewarded,
 * closed) and the next one loads; an interstitial loads on request and shows once (opened, then
 * closed). Showing what is not there fails. Events arrive later on the main looper.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.List;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    // The SDK's error codes for a unit that was not initialized and for nothing to show.
    private static final int ERROR_INIT = 508;
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener sVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static List<AD_UNIT> sUnits = Arrays.asList();
    private static boolean sVideoAvailable;
    private static boolean sInterstitialReady;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        sUnits = appKey == null || appKey.isEmpty() ? Arrays.asList() : Arrays.asList(units);
        sVideoAvailable = false;
        sInterstitialReady = false;
        if (sUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            loadVideo();
        }
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getClass().getName());
    }

    private static void loadVideo() {
        // Availability always turns true a tick after the request in this stub, while the real SDK
        // can leave it false while no ad network fills.
        sHandler.post(() -> {
            sVideoAvailable = true;
            sVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        if (!sVideoAvailable) {
            sHandler.post(() -> sVideoListener.onRewardedVideoAdShowFailed(
                    new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show")));
            return;
        }
        sVideoAvailable = false;
        // The reward always comes before the close in this stub, while with the real SDK those two
        // events can arrive in either order.
        sHandler.post(() -> {
            sVideoListener.onRewardedVideoAdOpened();
            sVideoListener.onRewardedVideoAdStarted();
            sVideoListener.onRewardedVideoAdEnded();
            sVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
            sVideoListener.onRewardedVideoAdClosed();
            sVideoListener.onRewardedVideoAvailabilityChanged(false);
        });
        loadVideo();
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void loadInterstitial() {
        sHandler.post(() -> {
            if (!sUnits.contains(AD_UNIT.INTERSTITIAL)) {
                sInterstitialListener.onInterstitialAdLoadFailed(
                        new IronSourceError(ERROR_INIT, "Interstitial not initialized"));
                return;
            }
            sInterstitialReady = true;
            sInterstitialListener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial() {
        if (!sInterstitialReady) {
            sHandler.post(() -> sInterstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show")));
            return;
        }
        sInterstitialReady = false;
        sHandler.post(() -> {
            sInterstitialListener.onInterstitialAdOpened();
            sInterstitialListener.onInterstitialAdShowSucceeded();
            sInterstitialListener.onInterstitialAdClosed();
        });
    }
}
