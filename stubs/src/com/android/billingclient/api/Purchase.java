/*
 * Stand-in for Google Play Billing's purchase: its JSON (productId, purchaseToken) and signature.
 * The stand-in store only makes paid purchases, so each is PURCHASED.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONObject;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mOriginalJson;
    private final String mSignature;
    final String mType;

    Purchase(String originalJson, String signature, String type) {
        mOriginalJson = originalJson;
        mSignature = signature;
        mType = type;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Package-private here though public in the library, so only this package reads the token;
     * unreadable JSON gives an empty string.
     */
    String getPurchaseToken() {
        try {
            return new JSONObject(mOriginalJson).getString("purchaseToken");
        } catch (Exception e) {
            return "";
        }
    }

    public static class PurchasesResult {
        private final BillingResult mResult;
        private final List<Purchase> mPurchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            mResult = result;
            mPurchases = purchases;
        }

        public int getResponseCode() {
            return mResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }
}
