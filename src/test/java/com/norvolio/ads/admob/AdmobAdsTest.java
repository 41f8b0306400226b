/*
 * Robolectric tests of the Admob interstitial helper, driven through a fully set-up AppActivity.
 * Each test checks the loaded and showing flags around main-looper idles, then the exact ordered
 * script callbacks that ScriptLog recorded.
 */
package com.norvolio.ads.admob;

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
public class AdmobAdsTest {
    private static final String S = "IAdsAdmob.onInterstitialAd";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Runs the tasks queued on the main looper, which is where the helper's asynchronous load and
     * close callbacks land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowClose() {
        AdmobAdsHelper.setAdUnitID("p", "unit");
        AdmobAdsHelper.loadInterstitialAd("p");
        assertFalse(AdmobAdsHelper.isInterstitialAdLoaded("p"));
        idle();
        assertTrue(AdmobAdsHelper.isInterstitialAdLoaded("p"));
        // Expects a second LoadSucc without a new request, which is why the log holds two LoadSucc
        // entries.
        AdmobAdsHelper.loadInterstitialAd("p"); // loaded already: success at once
        AdmobAdsHelper.showInterstitialAd("p");
        assertTrue(AdmobAdsHelper.isInterstitialAdShowing("p"));
        idle();
        assertFalse(AdmobAdsHelper.isInterstitialAdShowing("p"));
        assertFalse(AdmobAdsHelper.isInterstitialAdLoaded("p"));
        assertEquals(List.of(S + "LoadSucc('p');", S + "LoadSucc('p');", S + "Close('p');"),
                ScriptLog.scripts());
    }

    @Test
    public void failures() {
        // No unit id was set for x, so its load fails. Showing p before any load reports a load
        // failure rather than a show. That report comes before e's, so e's failure only arrives
        // after the idle.
        AdmobAdsHelper.loadInterstitialAd("x");
        AdmobAdsHelper.setAdUnitID("e", "");
        AdmobAdsHelper.loadInterstitialAd("e");
        AdmobAdsHelper.setAdUnitID("p", "unit");
        AdmobAdsHelper.showInterstitialAd("p");
        idle();
        assertFalse(AdmobAdsHelper.isInterstitialAdShowing("p"));
        assertEquals(List.of(S + "LoadFailure('x');", S + "LoadFailure('p');", S + "LoadFailure('e');"),
                ScriptLog.scripts());
    }
}
