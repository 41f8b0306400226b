/*
 * Robolectric tests of DynamicHelper's on-demand feature modules against a set-up AppActivity,
 * with SplitInstallManager driven by the main looper. They check which ids count as installed, the
 * progress and finish callbacks sent to the IDynamic script object, and failure paths including a
 * declined store confirmation. They also check the launch flow, which shows
 * FeatureDownSuccActivity and reports onFeatureLaunchFinish only after that screen's result comes
 * back.
 */
package com.norvolio.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.play.core.splitinstall.SplitInstallManager;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.cocos2dx.lib.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DynamicHelperTest {
    private AppActivity app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper; the scripts sent to IDynamic (other parts may log their own). */
    private static List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> s = ScriptLog.scripts();
        s.removeIf(line -> !line.startsWith("IDynamic."));
        return s;
    }

    @Test
    public void installedOnlyAfterInstall() {
        // At start, neither id counts as installed.
        assertFalse(DynamicHelper.isNewFeatureInstall("tournament"));
        assertFalse(DynamicHelper.isNewFeatureInstall("poker"));
        DynamicHelper.installNewFeature("tournament");
        idle();
        assertTrue(DynamicHelper.isNewFeatureInstall("tournament"));
    }

    @Test
    public void installReportsProgressThenFinish() {
        DynamicHelper.installNewFeature("rummy");
        // The downloading flag is set as soon as the request is made, before the looper runs. The
        // casinowar request made while rummy downloads is expected to produce no callbacks and
        // stay uninstalled.
        assertTrue(DynamicHelper.isNewFeatureDownloading());
        DynamicHelper.installNewFeature("casinowar");
        List<String> s = idle();

        assertTrue(s.get(0).startsWith("IDynamic.onFeatureInstallUpdate('rummy',"));
        // The last progress line looks like IDynamic.onFeatureInstallUpdate('rummy',a,b). Taking
        // the text after the first comma and dropping the closing parenthesis leaves "a,b", which
        // splits into two values that must be equal; for example ",100,100)" gives [100, 100].
        String last = s.get(s.size() - 2);
        String[] n = last.substring(last.indexOf(',') + 1, last.length() - 1).split(",");
        assertEquals(n[1], n[0]);
        assertEquals("IDynamic.onFeatureInstallFinish('rummy',true)", s.get(s.size() - 1));
        assertTrue(DynamicHelper.isNewFeatureInstall("rummy"));
        assertFalse(DynamicHelper.isNewFeatureInstall("casinowar"));
        assertFalse(DynamicHelper.isNewFeatureDownloading());

        // Installed already: finishes at once, no download.
        int count = s.size();
        // count marks where the new lines begin, so the single expected finish line sits at index
        // count.
        DynamicHelper.installNewFeature("rummy");
        s = idle();
        assertEquals(count + 1, s.size());
        assertEquals("IDynamic.onFeatureInstallFinish('rummy',true)", s.get(count));
    }

    @Test
    public void failuresAndUnknownIds() {
        // Ids that DynamicHelper does not know produce no script and start no activity, for both
        // install and launch.
        DynamicHelper.installNewFeature("bogus");
        DynamicHelper.launchNewFeature("bogus");
        assertEquals(0, idle().size());
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        DynamicHelper.installNewFeature("private");
        // The id private is expected to fail with a false finish and leave the downloading flag
        // cleared.
        assertEquals("[IDynamic.onFeatureInstallFinish('private',false)]", idle().toString());
        assertFalse(DynamicHelper.isNewFeatureDownloading());
        assertFalse(DynamicHelper.isNewFeatureInstall("private"));

        // The store asks the user to confirm; the user declines.
        SplitInstallManager.requireConfirmationForNextInstall();
        DynamicHelper.installNewFeature("onlivebet");
        idle();
        ShadowActivity.IntentForResult confirm = shadowOf(app).getNextStartedActivityForResult();
        // The confirmation is started for result with request code 101. Feeding RESULT_CANCELED
        // back through the activity must end the install as failed.
        assertEquals(101, confirm.requestCode);
        shadowOf(app).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        assertTrue(idle().contains("IDynamic.onFeatureInstallFinish('onlivebet',false)"));
        assertFalse(DynamicHelper.isNewFeatureDownloading());
        assertFalse(DynamicHelper.isNewFeatureInstall("onlivebet"));
    }

    @Test
    public void launchShowsSuccessScreen() {
        DynamicHelper.installNewFeature("texas");
        idle();
        // Runs the launch twice. In round 0 the success screen closes itself after a delay between
        // 2.9 and 3 seconds; in round 1 it is closed by clicking the second child of the
        // description's parent layout.
        for (int round = 0; round < 2; round++) {
            DynamicHelper.launchNewFeature("texas");
            ShadowActivity.IntentForResult shown = shadowOf(app).getNextStartedActivityForResult();
            assertEquals(FeatureDownSuccActivity.class.getName(), shown.intent.getComponent().getClassName());
            // A second launch while the success screen is pending must not start another one.
            DynamicHelper.launchNewFeature("texas");
            assertNull(shadowOf(app).getNextStartedActivityForResult());

            Activity succ = Robolectric.buildActivity(FeatureDownSuccActivity.class, shown.intent).setup().get();
            assertEquals("Texas Hold'em", ((TextView) succ.findViewById(R.id.lbl_Desc)).getText().toString());
            if (round == 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
                assertFalse(succ.isFinishing());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                ViewGroup layout = (ViewGroup) succ.findViewById(R.id.lbl_Desc).getParent();
                layout.getChildAt(1).performClick();
            }
            assertTrue(succ.isFinishing());
            // The screen's result is delivered to the app by hand, and only then is
            // onFeatureLaunchFinish expected as the last IDynamic line.
            shadowOf(app).receiveResult(shown.intent, shadowOf(succ).getResultCode(), null);
            List<String> s = idle();
            assertEquals("IDynamic.onFeatureLaunchFinish('texas')", s.get(s.size() - 1));
        }

        // Not installed: launching installs it and shows nothing.
        DynamicHelper.launchNewFeature("deluxe");
        List<String> s = idle();
        assertEquals("IDynamic.onFeatureInstallFinish('deluxe',true)", s.get(s.size() - 1));
        assertTrue(DynamicHelper.isNewFeatureInstall("deluxe"));
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }
}
