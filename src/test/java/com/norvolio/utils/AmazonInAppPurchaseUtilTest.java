/*
 * Robolectric tests check AmazonInAppPurchaseUtil against a test PurchasingService. With isAmazon
 * set, the product lookup, purchase and purchase listing each post a script whose Base64 arguments
 * are decoded and checked, and a consumed purchase is no longer listed. Without the flag, none of
 * the calls posts a script. The flag is static, so notAmazon resets it after every test.
 */
package com.norvolio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.amazon.device.iap.PurchasingService;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptLog;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonInAppPurchaseUtilTest {
    @After
    public void notAmazon() {
        // The flag is static; resetting it keeps later tests out of Amazon mode.
        AmazonInAppPurchaseUtil.isAmazon = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP));
    }

    private static String last() {
        List<String> s = ScriptLog.scripts();
        return s.get(s.size() - 1);
    }

    /** The Base64 argument number n (from 1) of the last script, decoded. */
    private static String arg(int n) {
        // Splitting "F('inapp','X','Y')" on quotes gives F(, inapp, ",", X, ",", Y, ")", so n = 2
        // selects index 3, which is X.
        return text(last().split("'")[2 * n - 1]);
    }

    @Test
    public void amazonStore() throws Exception {
        AmazonInAppPurchaseUtil.isAmazon = true;
        AmazonIAPPurchasingListener.market = "unknown";
        Robolectric.buildActivity(AppActivity.class).setup();
        PurchasingService.addProduct("a", "1.00", "A");
        PurchasingService.addProduct("b", "2.00", "B");
        // SKUs go in comma-separated; the details come back joined with '|' in request order.
        AmazonInAppPurchaseUtil.getSkuDetails("a,b");
        idle();
        assertEquals("{\"productId\":\"a\",\"price\":\"1.00\",\"title\":\"A\"}|"
                + "{\"productId\":\"b\",\"price\":\"2.00\",\"title\":\"B\"}", arg(1));

        // The test store declines a purchase unless it was marked paid, and the failure is
        // reported as 'failed' with an empty third argument.
        AmazonInAppPurchaseUtil.buyProduct("a");
        idle();
        assertEquals("GooglePayHelper.onPurchaseFail('inapp','failed','')", last());

        PurchasingService.setNextPurchasePaid(true);
        AmazonInAppPurchaseUtil.buyProduct("a");
        idle();
        assertTrue(last().startsWith("GooglePayHelper.onPurchaseSuccess('inapp',"));
        JSONObject receipt = new JSONObject(arg(2));
        assertEquals("a", receipt.getString("sku"));
        // The receipt's cn field is the default locale's country.
        assertEquals(Locale.getDefault().getCountry(), receipt.getString("cn"));
        assertTrue(receipt.getString("userId").length() > 0);
        assertEquals("amazon", arg(3));

        // Script count before listing, so exactly one new script is expected.
        int before = ScriptLog.scripts().size();
        AmazonInAppPurchaseUtil.getPurchases();
        idle();
        assertEquals(before + 1, ScriptLog.scripts().size());
        String id = receipt.getString("receiptId");
        // The listing holds the receipt of the purchase just made.
        assertEquals(id, new JSONObject(arg(2)).getString("receiptId"));

        // After consumption the listing posts no script at all, so the count stays the same.
        AmazonInAppPurchaseUtil.consumePurchase(id);
        AmazonInAppPurchaseUtil.getPurchases();
        idle();
        assertEquals(before + 1, ScriptLog.scripts().size());
    }

    @Test
    public void notAmazonNothingReachesStore() {
        Robolectric.buildActivity(AppActivity.class).setup();
        PurchasingService.addProduct("c", "3.00", "C");
        AmazonInAppPurchaseUtil.getSkuDetails("c");
        AmazonInAppPurchaseUtil.buyProduct("c");
        AmazonInAppPurchaseUtil.getPurchases();
        AmazonInAppPurchaseUtil.getUserData();
        idle();
        assertEquals(0, ScriptLog.scripts().size());
    }
}
