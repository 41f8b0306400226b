/*
 * Robolectric tests check FBSDKHelper's login, login status, graph request, invite, share and
 * tester buttons by reading the scripts it sends through ScriptLog, the intents the activity
 * starts and FBSDKManager's log lines. Each test sets the current AccessToken before the activity
 * starts, and stop() destroys the activity and clears the token afterwards. run() idles the main
 * looper before returning the scripts, so posted callbacks have produced theirs. The script list
 * grows over a whole test, so checks use contains, frequency or relative indexes rather than fixed
 * positions.
 */
package com.norvolio.social.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.share.widget.GameRequestDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBSDKHelperTest {
    /**
     * One day in milliseconds, used for tokens that expire a day ahead, or a day ago when negated.
     */
    static final long DAY = 86400000L;
    /**
     * Script prefix plus the expected logout and invite scripts; INVITED matches the picked
     * recipients "1" and "2".
     */
    static final String H = "FBSDKHelper.", LOGOUT = H + "onLogout()", INVITED = H + "onInvite('[\"1\",\"2\"]')";
    /**
     * Kept so stop() can destroy the activity each test builds.
     */
    ActivityController<AppActivity> app;

    // Signed in (or not) before the app starts, as a test's own call. The singleton keeps the last
    // test's login listener, which trackers of activities other tests left alive would call.
    AppActivity start(AccessToken token) throws Exception {
        // Reflection reaches the private field; it is cleared before the token is set so that
        // setting the token cannot reach a listener held over from an earlier test.
        Field listener = FBSDKManager.class.getDeclaredField("loginListener");
        listener.setAccessible(true);
        listener.set(FBSDKManager.getInstance(), null);
        AccessToken.setCurrentAccessToken(token);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        return app.get();
    }

    @After
    public void stop() {
        app.destroy();
        // Clears the shared current token so each test starts with only the token it sets itself.
        AccessToken.setCurrentAccessToken(null);
    }

    static AccessToken token(String text, long life) {
        return new AccessToken(text, "42", Arrays.asList("email"), new Date(System.currentTimeMillis() + life));
    }

    static List<String> run() {
        shadowOf(Looper.getMainLooper()).idle();
        return ScriptLog.scripts();
    }

    static boolean logged(String msg) {
        // Only FBSDKManager's tag is searched, and the whole message must match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FBSDKManager.class.getName())) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    @Test
    public void loginRefreshLogoutAndCancel() throws Exception {
        start(token("tokA", DAY));
        FBSDKHelper.login();
        // onLogin carries the user id, then the token.
        assertTrue(run().contains(H + "onLogin('42','tokA')"));
        assertTrue(FBSDKHelper.isLogined());
        // Replacing the token while signed in is reported with 'Refresh' in place of the user id.
        AccessToken.setCurrentAccessToken(token("tokB", DAY));
        assertTrue(run().contains(H + "onLogin('Refresh','tokB')"));
        FBSDKHelper.logout();
        assertTrue(run().contains(LOGOUT));
        assertFalse(FBSDKHelper.isLogined());
        FBSDKHelper.login();
        // A login after logout is reported with 'Cancle' and an empty token.
        assertTrue(run().contains(H + "onLogin('Cancle','')"));
    }

    @Test
    public void loginStatusConnectedLogoutAndExpired() throws Exception {
        start(token("tokA", DAY));
        FBSDKHelper.getLoginStatus();
        assertTrue(run().contains(H + "onGetLoginStatus('{\"status\":\"connected\",\"authResponse\":{\"userID\":\"42\",\"accessToken\":\"tokA\"}}')"));
        String out = H + "onGetLoginStatus('{\"status\":\"logout\"}')";
        FBSDKHelper.logout();
        FBSDKHelper.getLoginStatus();
        List<String> s = run();
        // The logout status must come after the logout script, which is checked by comparing their
        // indexes.
        assertTrue(s.indexOf(LOGOUT) >= 0 && s.indexOf(out) > s.indexOf(LOGOUT));
        // An expired token counts as signed out, so the status reports logout again and the
        // frequency reaches 2.
        AccessToken.setCurrentAccessToken(token("old", -DAY));
        assertFalse(FBSDKHelper.isLogined());
        FBSDKHelper.getLoginStatus();
        assertEquals(2, Collections.frequency(run(), out));
    }

    @Test
    public void graphPathAndParamsOrEmptyWithoutToken() throws Exception {
        start(token("tokA", DAY));
        // The query is split into params; "bad" has no '=' and is expected to be dropped, leaving
        // two params.
        FBSDKHelper.graphRequest("me/friends?limit=10&fields=id&bad");
        String s = null;
        for (String script : run()) if (script.startsWith(H + "onGraphRequest('")) s = script;
        // 28 is the length of "FBSDKHelper.onGraphRequest('" (12 + 14 + 2), and the trailing "')"
        // is cut off, which leaves the JSON argument.
        JSONObject answer = new JSONObject(s.substring(28, s.length() - 2));
        assertEquals("me/friends", answer.getString("path"));
        JSONObject params = answer.getJSONObject("params");
        assertEquals(2, params.length());
        assertEquals("10", params.getString("limit"));
        assertEquals("id", params.getString("fields"));
        FBSDKHelper.logout();
        FBSDKHelper.graphRequest("me");
        // Without a token the answer is an empty argument.
        assertTrue(run().contains(H + "onGraphRequest('')"));
    }

    @Test
    public void invitePickedFriendsFilterAndSignedOut() throws Exception {
        AppActivity activity = start(token("tokA", DAY));
        // The test dialog reports these recipients as picked.
        GameRequestDialog.setPickedRecipients("1", "2");
        FBSDKHelper.invite("some-id", "Hi");
        assertTrue(run().contains(INVITED));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("Hi", request.getStringExtra("message"));
        assertEquals("APP_NON_USERS", request.getStringExtra("filters"));
        FBSDKHelper.invite("nofilter", "Hi");
        run();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("filters"));
        FBSDKHelper.logout();
        FBSDKHelper.invite("nofilter", "Hi");
        // The count is taken over all scripts from the three invites, so exactly two invite
        // scripts with these recipients are expected.
        assertEquals(2, Collections.frequency(run(), INVITED));
    }

    @Test
    public void shareLogsInForPublishThenShares() throws Exception {
        AppActivity activity = start(token("tokA", DAY));
        FBSDKHelper.share("https://example.org/a");
        run();
        // The first share starts a login that asks for publish_actions; afterwards the current
        // token holds that permission.
        assertEquals(Arrays.asList("publish_actions"), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("publish_permissions"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
        assertTrue(logged("Facebook Share Success!"));
        FBSDKHelper.share("https://example.org/b");
        run();
        // With the permission already granted, the second share starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logged("Facebook Share Error!"));
        FBSDKHelper.logout();
        FBSDKHelper.share("https://example.org/c");
        run();
        // When signed out, the publish login is cancelled and the share reports an error.
        assertTrue(logged("Facebook Login Cancel") && logged("Facebook Share Error!"));
    }

    @Test
    public void testerButtonsPlacedAndWired() throws Exception {
        AppActivity activity = start(token("tokA", DAY));
        GameRequestDialog.setPickedRecipients("7");
        RelativeLayout root = activity.getContentView();
        // Child count before the tester adds its buttons, so the new buttons are found by offset.
        int first = root.getChildCount();
        FBSDKTester.onCreate(activity);
        String[] labels = {"Logined", "Share", "Invite", "Logout"};
        for (int i = 0; i < 4; i++) {
            Button button = (Button) root.getChildAt(first + i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
            assertEquals(labels[i], button.getText().toString());
            // Buttons are stacked in 100-pixel steps: top margins 100, 200, 300 and 400.
            assertEquals(100 * (i + 1), params.topMargin);
            assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
            // The clicks run in label order, so Logout comes last and the earlier buttons act
            // while signed in.
            button.performClick();
            run();
            if (i == 1) assertTrue(logged("Facebook Share Success!"));
        }
        List<String> s = run();
        assertTrue(s.contains(H + "onLogin('42','tokA')"));
        assertTrue(s.contains(H + "onInvite('[\"7\"]')"));
        assertTrue(s.contains(LOGOUT));
    }
}
