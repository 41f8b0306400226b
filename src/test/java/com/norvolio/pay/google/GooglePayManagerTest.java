/*
 * Robolectric tests drive the GooglePayManager singleton through purchases, purchase queries and
 * consumption, and check the scripts it posts back through ScriptLog. After each billing call the
 * test idles the main looper so that queued callbacks have run before the script list is read. The
 * helpers Base64-encode the expected arguments and decode the actual ones, and last() splits the
 * newest script into its name and arguments. Purchases made earlier in a test show up in its later
 * queries, so the order of buys matters.
 */
package com.norvolio.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.norvolio.utils.InAppBillingUtil;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    /**
     * GooglePayManager is a singleton, so every test instance works on the same manager.
     */
    private final GooglePayManager pay = GooglePayManager.getInstance();

    private static void idle() {
        // Runs every task queued on the main looper; billing results and scripts arrive there, so
        // they are only visible after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String b64(String s) {
        // NO_WRAP keeps the encoding on one line so it matches the argument text embedded in
        // scripts exactly.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static String text(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP));
    }

    /** Arguments of the last script, with the native's name as element 0. */
    private static String[] last() {
        List<String> s = ScriptLog.scripts();
        // Quotes and parentheses become commas, and runs of commas collapse, so
        // "F('inapp','X','Y')" gives [F, inapp, X, Y]; this works because Base64 text contains no
        // commas or quotes.
        return s.get(s.size() - 1).replaceAll("['()]", ",").split(",+");
    }

    private void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    private void buy(String type, String sku, boolean paid) {
        pay.querySkuDetailsAsync(type, Collections.singletonList(sku), (r, l) -> { });
        idle();
        // The test BillingClient decides whether the next purchase flow is paid.
        BillingClient.setNextPurchasePaid(paid);
        pay.initiatePurchaseFlow(type, sku, "p");
        idle();
    }

    @Test
    public void purchaseFlow() throws Exception {
        // Cleared before startup; the next assertion expects billing to be reported as supported
        // once the activity is set up.
        InAppBillingUtil.mIsSupport = false;
        start();
        assertTrue(GooglePayHelper.isBillingSupported());

        buy("inapp", "gold", false);
        // The failure script carries the request as Base64 JSON of payload and product id, then
        // code '1' for the unpaid purchase.
        String request = b64("{\"developerPayload\":\"p\",\"productId\":\"gold\"}");
        assertEquals("GooglePayHelper.onPurchaseFail('inapp','" + request + "','1')",
                ScriptLog.scripts().get(0));

        buy("inapp", "gold", true);
        String[] ok = last();
        assertEquals("GooglePayHelper.onPurchaseSuccess", ok[0]);
        assertEquals("gold", new JSONObject(text(ok[2])).getString("productId"));
        // The third argument of the success script must decode to non-empty text.
        assertFalse(text(ok[3]).isEmpty());

        pay.initiatePurchaseFlow("inapp", "unlisted", "q");
        idle();
        // This is script index 2, after the failed and the successful gold purchases.
        assertEquals("GooglePayHelper.onPurchaseFail('inapp','"
                + b64("{\"developerPayload\":\"q\",\"productId\":\"unlisted\"}") + "','3')",
                ScriptLog.scripts().get(2));
    }

    @Test
    public void heldPurchasesJoinedAndConsumedOnce() throws Exception {
        start();
        buy("inapp", "gold", true);
        String gold = new JSONObject(text(last()[2])).getString("purchaseToken");
        buy("inapp", "silver", true);
        buy("subs", "vip", true);

        pay.queryPurchases("inapp");
        idle();
        String[] got = last();
        assertEquals("GooglePayHelper.onPurchaseGet", got[0]);
        // The held purchases arrive as one Base64 argument whose decoded text joins items with
        // '|', in buy order; the subs purchase is not among them.
        String[] items = text(got[2]).split("\\|");
        assertEquals(2, items.length);
        assertEquals(gold, new JSONObject(items[0]).getString("purchaseToken"));
        assertEquals("silver", new JSONObject(items[1]).getString("productId"));
        // The next argument joins the same number of entries.
        assertEquals(2, text(got[3]).split("\\|").length);

        // new String gives a separate instance equal to "subs", so the type must be compared by
        // value rather than by identity.
        pay.queryPurchases(new String("subs"));
        idle();
        assertEquals("subs", last()[1]);
        assertEquals("vip", new JSONObject(text(last()[2])).getString("productId"));

        // Consuming gold drops it from the held inapp purchases, leaving silver as the first item.
        pay.consumeAsync(gold);
        idle();
        pay.queryPurchases("inapp");
        idle();
        assertEquals("silver", new JSONObject(text(last()[2])).getString("productId"));

        String tag = GooglePayManager.class.getName();
        // Counts log entries first so the assertion reads only the entry written by the second
        // consume; no idle is needed because that message is logged synchronously.
        int logs = ShadowLog.getLogsForTag(tag).size();
        pay.consumeAsync(gold);
        assertEquals("Token was already scheduled to be consumed - skipping...",
                ShadowLog.getLogsForTag(tag).get(logs).msg);
    }
}
