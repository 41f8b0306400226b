/* Stand-in for Google Play Billing's details of one sku: its id and type. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }
}
