/*
 * Static bridge that reports billing support from InAppBillingUtil.mIsSupport, which
 * GooglePayManager sets after setup, and declares native callbacks for product details and
 * purchase results.
 */
package com.norvolio.pay.google;

import com.norvolio.utils.InAppBillingUtil;

public class GooglePayHelper {
    public static boolean isBillingSupported(){
        return InAppBillingUtil.mIsSupport;
    }
    public static native void onSkuDetailsGet(String sku);
    public static native void onPurchaseSuccess(String type, String json, String signature);
    public static native void onPurchaseFail(String type, String json, String signature);
    public static native void onPurchaseGet(String type, String json, String signature);
}
