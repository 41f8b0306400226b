/*
 * Tracks Audience Network interstitials for all placements in one lazily created instance: a map
 * from placement ID to ad unit ID, a map from ad unit ID to the FacebookFullAdView holding that
 * unit's ad, and one showing flag. onCreate must run first, since it initializes the SDK and
 * creates both maps. A load creates and stores a view whose listener reports back under the
 * placement ID, and its results flow through this class to FacebookAdsHelper. Showing drops the
 * view, so the next load builds a new one.
 */
package com.norvolio.ads.facebook;

import com.facebook.ads.AudienceNetworkAds;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookAdsManager {
    private static FacebookAdsManager sInstance;
    private static String TAG = FacebookAdsManager.class.getCanonicalName();

    private Cocos2dxActivity mActivity;
    private boolean          mIsAdShowing;
    private HashMap<String, String> nativeIdMap;
    private HashMap<String, FacebookFullAdView> adViewMap;

    public static FacebookAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookAdsManager();
        }

        return sInstance;
    }


    public void onCreate(Cocos2dxActivity activity) {
        mActivity     = activity;

        AudienceNetworkAds.initialize(mActivity);

        mIsAdShowing  = false;

        nativeIdMap = new HashMap<String, String>();
        adViewMap = new HashMap<String,FacebookFullAdView>();
    }

    public void onResume(Cocos2dxActivity activity) {

    }

    public void onPause(Cocos2dxActivity activity) {

    }

    public void setAdUnitID(final String strPlacementID, final String strAdUnitID) {
        nativeIdMap.put(strPlacementID, strAdUnitID);
    }

    public boolean isAdLoaded(String strPlacementID) {
        return false;
    }

    public String getAdContent(String strPlacementID) {
        return "{" + "}";
    }

    public boolean isInterstitialAdShowing(final String strPlacementID) {
        return mIsAdShowing;
   }

    /**
     * Since isAdInvalidated always returns false in FacebookFullAdView, the answer reduces to
     * whether the stored view's ad reports loaded.
     */
    public boolean isInterstitialAdLoaded(final String strPlacementID) {

        String strAdUnitID = nativeIdMap.get(strPlacementID);
        if(strAdUnitID == null){
            return false;
        }

        FacebookFullAdView interAd = adViewMap.get(strAdUnitID);
        if(interAd == null){
            return false;
        }

        if(interAd != null && interAd.isAdLoaded()){
            return !interAd.isAdInvalidated();
        }

        return false;
    }

    public void loadInterstitialAd(final String strPlacementID) {
                String strAdUnitID = nativeIdMap.get(strPlacementID);
                if(strAdUnitID == null){
                    // An unmapped placement returns with no callback at all.
                    return;
                }

                FacebookFullAdView interAd = adViewMap.get(strAdUnitID);
                // Skip while a request is pending or an ad is already loaded
                if(interAd != null && interAd.isAdLoading()){
                    return;
                }
                if(interAd != null && interAd.isAdReady()){
                    return;
                }

                adViewMap.remove(strPlacementID);

                // FacebookFullAdView builds its SDK ad from its third argument and gives its
                // listener the second, so the ad is requested for the unit ID while the callbacks
                // name the placement.
                interAd = new FacebookFullAdView(mActivity, strPlacementID, strAdUnitID);
                interAd.loadAd();

                // Keyed by unit ID, matching the lookups in the loaded check and in show.
                adViewMap.put(strAdUnitID, interAd);
    }


    public void showInterstitialAd(final String strPlacementID) {
                // An unloaded placement returns here with no callback, leaving the showing flag as
                // it was.
                if(isInterstitialAdLoaded(strPlacementID) == false){
                   return;
                }

                // Set before the show call, and cleared only by onInterstitialAdClose when the
                // listener reports a dismissal.
                mIsAdShowing = true;

                String strAdUnitID = nativeIdMap.get(strPlacementID);

                FacebookFullAdView interAd = adViewMap.get(strAdUnitID);

                if(interAd != null && interAd.isAdLoaded()){
                    if(!interAd.isAdInvalidated()){
                        interAd.show();
                    }
                }

                // The view is dropped even though it was shown, so the loaded check now answers
                // false and the next load creates a new view.
                adViewMap.remove(strAdUnitID);
    }

    public void showAd(final String strPlacementID) {

    }
    public void showBannerAd(final String strPlacementID) {

    }
    public void hideBannerAd(final String strPlacementID) {

    }

    public void getBannerHeight(final String strAdUnitID) {

    }

    public void addClickArea(final int x, final int y, final int width, final int height) {

    }

    public void closeAd(final String strAdUnitID) {

    }

    public void onInterstitialAdLoadSucc(final String strPlacementID) {
        FacebookAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
    }

    public void onInterstitialAdLoadFailure(final String strPlacementID) {
        FacebookAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
    }

    public void onInterstitialAdClose(final String strPlacementID) {
        mIsAdShowing = false;
        FacebookAdsHelper.onInterstitialAdClose(strPlacementID);
    }

}
