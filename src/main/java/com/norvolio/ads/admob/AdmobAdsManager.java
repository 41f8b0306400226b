/*
 * Keeps the AdMob interstitial state for all placements in one lazily created instance: a map from
 * placement ID to ad unit ID, a map from ad unit ID to the InterstitialAd held for it, and a
 * single showing flag. A load looks up the unit, then creates and stores a new ad whose listener
 * reports back under the placement ID, and those callbacks return through this class to
 * AdmobAdsHelper. Showing an ad drops it from the map, so the next load builds a fresh one.
 * onCreate must run before any method that uses the maps, since it creates them.
 */
package com.norvolio.ads.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobAdsManager {
    private static AdmobAdsManager sInstance;
    private static String TAG = AdmobAdsManager.class.getCanonicalName();

    private Cocos2dxActivity mActivity;
    /**
     * One flag for every placement: showInterstitialAd sets it, and onCreate and
     * onInterstitialAdClose clear it.
     */
    private boolean          mIsAdShowing;
    private HashMap<String, String> nativeIdMap;
    private HashMap<String, InterstitialAd> adViewMap;

    public static AdmobAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdmobAdsManager();
        }

        return sInstance;
    }

    public void onCreate(Cocos2dxActivity activity) {
        mActivity     = activity;
        mIsAdShowing  = false;

        nativeIdMap = new HashMap<String, String>();
        adViewMap = new HashMap<String,InterstitialAd>();
    }

    public void onResume(Cocos2dxActivity activity) {

    }

    public void onPause(Cocos2dxActivity activity) {

    }

    public void setAdUnitID(final String strPlacementID, final String strAdUnitID) {
        nativeIdMap.put(strPlacementID, strAdUnitID);
    }

    public String getAdContent(String strPlacementID) {
        return "{" + "}";
    }

    /**
     * Both lookups must succeed. For example, placement "menu" mapped to unit "u1" answers true
     * only if an ad stored under "u1" reports loaded, while an unmapped placement or a unit with
     * no stored ad answers false.
     */
    public boolean isInterstitialAdLoaded(final String strPlacementID) {

        String strAdUnitID = nativeIdMap.get(strPlacementID);
        if(strAdUnitID == null){
            return false;
        }

        InterstitialAd interAd = adViewMap.get(strAdUnitID);
        if(interAd == null){
            return false;
        }

        return interAd.isLoaded();
    }

    public boolean isAdLoaded(String strPlacementID) {
        return false;
    }

    public boolean isInterstitialAdShowing(final String strPlacementID) {
        return mIsAdShowing;
    }

    /**
     * Reports success at once when an ad for this unit is already loaded, and waits for one still
     * loading, instead of requesting another.
     */
    public void loadInterstitialAd(final String strPlacementID) {
                String strAdUnitID = nativeIdMap.get(strPlacementID);
                if(strAdUnitID == null){
                    onInterstitialAdLoadFailure(strPlacementID);
                    return;
                }

                InterstitialAd interAd = adViewMap.get(strAdUnitID);
                if(interAd != null && interAd.isLoaded()){
                    onInterstitialAdLoadSucc(strPlacementID);
                    return;
                }
                // A pending ad reports its own result; replacing it would leave show checking an
                // unloaded ad.
                if(interAd != null && interAd.isLoading()){
                    return;
                }

                adViewMap.remove(strPlacementID);


                interAd = new InterstitialAd(mActivity);
                interAd.setAdUnitId(strAdUnitID);

                // The listener is given the placement ID, not the unit ID, so its callbacks can be
                // passed straight to the script under the name the caller used.
                AdmobAdListener listener = new AdmobAdListener(strPlacementID);
                interAd.setAdListener(listener);

                AdRequest adRequest = new AdRequest.Builder().build();
                interAd.loadAd(adRequest);

                // Stored under the unit ID, the same key that the loaded check and show use.
                adViewMap.put(strAdUnitID, interAd);
    }

    public void showInterstitialAd(final String strPlacementID) {
                // An unloaded or unmapped placement is reported as a load failure, and the showing
                // flag is left unchanged.
                if(isInterstitialAdLoaded(strPlacementID) == false){
                    onInterstitialAdLoadFailure(strPlacementID);
                    return;
                }

                String strAdUnitID = nativeIdMap.get(strPlacementID);

                InterstitialAd interAd = adViewMap.get(strAdUnitID);
                interAd.show();

                // Set after show returns; it stays true until the listener's onAdClosed reaches
                // onInterstitialAdClose.
                mIsAdShowing = true;

                // Removing the shown ad makes the loaded check answer false and makes the next
                // load create a new ad.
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
        AdmobAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
    }

    public void onInterstitialAdLoadFailure(final String strPlacementID) {
       AdmobAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
    }

    public void onInterstitialAdClose(final String strPlacementID) {
        mIsAdShowing = false;
        AdmobAdsHelper.onInterstitialAdClose(strPlacementID);
    }
}
