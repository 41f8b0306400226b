/*
 * Robolectric tests of the IronSource helpers. Each test sets IronSrcAdcConstants.APP_KEY before
 * building AppActivity, because the SDK is started during activity creation, and the After hook
 * clears the key again. The tests cover rewarded video, interstitials by placement, the no-key
 * case and the on-screen tester buttons, each judged by the ordered scripts in ScriptLog.
 */
package com.norvolio.ads.ironsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSrcAdsTest {
    private static final String S = "IAdsIronSrc.onInterstitialAd";

    /**
     * The key is set before setup so that onCreate sees it; the idle afterwards makes sure the
     * initial video availability callback is already logged.
     */
    private static AppActivity start(String key) {
        IronSrcAdcConstants.APP_KEY = key;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noKey() {
        // APP_KEY is static and outlives the test, so it is reset so that the next test starts
        // without a key.
        IronSrcAdcConstants.APP_KEY = "";
    }

    @Test
    public void rewardedVideo() {
        start("key");
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        IronSrcAdsHelper.showVideoAd();
        IronSrcAdsHelper.showVideoAd(); // the next video is not in yet
        idle();
        // The first show logs Close(true), then availability drops to false and comes back to
        // true. The second show, made while availability was false, closes with false.
        assertEquals(List.of("IronSrcAdsHelper.onIronSrcVideoAdLoad(true)",
                "IronSrcAdsHelper.onIronSrcVideoAdClose(true)",
                "IronSrcAdsHelper.onIronSrcVideoAdLoad(false)",
                "IronSrcAdsHelper.onIronSrcVideoAdLoad(true)",
                "IronSrcAdsHelper.onIronSrcVideoAdClose(false)"), ScriptLog.scripts());
    }

    @Test
    public void interstitial() {
        start("key");
        IronSrcAdsHelper.showInterstitialAd("a");
        IronSrcAdsHelper.loadInterstitialAd("a");
        idle();
        assertTrue(IronSrcAdsHelper.isInterstitialAdLoaded("a"));
        IronSrcAdsHelper.loadInterstitialAd("a"); // ready: success at once
        IronSrcAdsHelper.showInterstitialAd("a");
        idle();
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("a"));
        // Calls the listener directly to check how a show failure is reported: as LoadFailure with
        // an empty placement.
        new IronSrcFullAdLIstener().onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
        idle();
        // SDK callbacks carry an empty placement, as in LoadSucc('') and Close(''). The immediate
        // success for an already ready placement uses its name, and a show before any load reports
        // LoadFailure('a').
        assertEquals(List.of("IronSrcAdsHelper.onIronSrcVideoAdLoad(true)", S + "LoadFailure('a');",
                S + "LoadSucc('');", S + "LoadSucc('a');", S + "Close('');", S + "LoadFailure('');"),
                ScriptLog.scripts());
    }

    @Test
    public void withoutKeyNothingReachesSdk() {
        start("");
        IronSrcAdsHelper.showVideoAd();
        IronSrcAdsHelper.loadInterstitialAd("a");
        IronSrcAdsHelper.showInterstitialAd("a");
        idle();
        assertFalse(IronSrcAdsHelper.isVideoAdLoaded());
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("a"));
        assertEquals(List.of(), ScriptLog.scripts());
    }

    @Test
    public void testerButtons() {
        // Expects the Load button at child 0 with top margin 50 and Show at child 1 with top
        // margin 200 and height 100. Show pressed before Load reports a failure under the
        // placement Ad_Full.
        AppActivity activity = start("key");
        IronSrcTester.getInstance().onCreate(activity);
        RelativeLayout content = activity.getContentView();
        Button load = (Button) content.getChildAt(0), show = (Button) content.getChildAt(1);
        assertEquals("Load", load.getText().toString());
        assertEquals("Show", show.getText().toString());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) show.getLayoutParams();
        assertEquals(200, lp.topMargin);
        assertEquals(100, lp.height);
        assertEquals(50, ((RelativeLayout.LayoutParams) load.getLayoutParams()).topMargin);
        show.performClick();
        load.performClick();
        idle();
        show.performClick();
        idle();
        assertEquals(List.of("IronSrcAdsHelper.onIronSrcVideoAdLoad(true)", S + "LoadFailure('Ad_Full');",
                S + "LoadSucc('');", S + "Close('');"), ScriptLog.scripts());
    }
}
