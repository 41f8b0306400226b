package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.norvolio.framework.AEApplication;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void appStartsWithEngineLayout() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AEApplication);
        assertSame(activity, Cocos2dxActivity.getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getContentView(), content.getChildAt(0));
    }

    @Test
    public void launchQueryReachesScript() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?room=7"));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        // Runs the main-looper work queued during setup, so anything it posts has run before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ScriptLog.scripts().contains("JSBridgeHelper.onLauchQueryGet('room=7')"));
    }

    @Test
    public void noQueryNoCall() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open"));
        Robolectric.buildActivity(AppActivity.class, intent).setup();

        assertEquals(0, ScriptLog.scripts().size());
    }
}
