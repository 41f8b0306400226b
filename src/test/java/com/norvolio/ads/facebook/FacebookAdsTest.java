/*
 * Robolectric tests of the Facebook interstitial helper through a set-up AppActivity. They check
 * its state flags around main-looper idles and the ordered script callbacks that ScriptLog
 * captured.
 */
package com.norvolio.ads.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    private static final String S = "IAdsFacebook.onInterstitialAd";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowClose() {
        FacebookAdsHelper.setAdUnitID("p", "pid");
        FacebookAdsHelper.loadInterstitialAd("p");
        FacebookAdsHelper.loadInterstitialAd("p"); // loading: no second request
        idle();
        assertTrue(FacebookAdsHelper.isInterstitialAdLoaded("p"));
        FacebookAdsHelper.loadInterstitialAd("p"); // loaded: nothing
        FacebookAdsHelper.showInterstitialAd("p");
        assertTrue(FacebookAdsHelper.isInterstitialAdShowing("p"));
        idle();
        assertFalse(FacebookAdsHelper.isInterstitialAdShowing("p"));
        assertFalse(FacebookAdsHelper.isInterstitialAdLoaded("p"));
        // Only one LoadSucc is expected despite three load calls: unlike the Admob helper, a load
        // while loading or loaded reports nothing.
        assertEquals(List.of(S + "LoadSucc('p');", S + "Close('p');"), ScriptLog.scripts());
    }

    @Test
    public void failures() {
        FacebookAdsHelper.loadInterstitialAd("x"); // unknown: nothing
        FacebookAdsHelper.setAdUnitID("e", "");
        // An empty placement id fails after the looper runs. The failure clears the loading state,
        // so the retry issues a new request and logs a second LoadFailure.
        FacebookAdsHelper.loadInterstitialAd("e");
        idle();
        FacebookAdsHelper.loadInterstitialAd("e"); // an error allows a retry
        FacebookAdsHelper.showInterstitialAd("e"); // unloaded: nothing
        idle();
        assertFalse(FacebookAdsHelper.isInterstitialAdShowing("e"));
        // Nothing is logged for x, which has no id, nor for the show of the unloaded e.
        assertEquals(List.of(S + "LoadFailure('e');", S + "LoadFailure('e');"), ScriptLog.scripts());
    }
}
