/* Stand-in for Amazon IAP's receipt: its id and sku, as JSON. */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt {
    private final String mReceiptId;
    private final String mSku;

    public Receipt(String receiptId, String sku) {
        mReceiptId = receiptId;
        mSku = sku;
    }

    public String getReceiptId() {
        return mReceiptId;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * Holds only receiptId and sku, whereas Amazon's receipt JSON also carries product type and
     * dates.
     */
    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
