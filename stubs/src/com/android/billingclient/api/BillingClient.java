/*
 * Stand-in for Google Play Billing's client. No Play store here: this client is the store. Setup
 * answers OK; every requested sku has details; a purchase is answered USER_CANCELED (unpaid) unless
 * a test's own call to setNextPurchasePaid marked it paid; paid purchases are held until consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
    }

    private static boolean sNextPurchasePaid;

    /** A test's own call: the next purchase flow is paid instead of cancelled. */
    public static void setNextPurchasePaid(boolean paid) {
        sNextPurchasePaid = paid;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private final List<Purchase> mHeld = new ArrayList<>();
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, whereas the library's builder keeps it to reach the Play
        // service.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A no-op here, and build() accepts a null listener, whereas the library's build() throws
         * in both cases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always answers OK after one main-looper turn, and onBillingServiceDisconnected is
        // never called.
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Only clears the ready flag, and later queries and flows still answer, unlike the library
     * after disconnecting.
     */
    public void endConnection() {
        mReady = false;
    }

    /**
     * Every feature is reported supported.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : mHeld) {
            if (p.mType.equals(skuType)) {
                list.add(p);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Details are made for any sku, known or not, whereas the library leaves unknown skus out
        // of the list.
        for (String sku : params.mSkus) {
            details.add(new SkuDetails(sku, params.mType));
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = sNextPurchasePaid;
        sNextPurchasePaid = false;
        final SkuDetails sku = params.mSkuDetails;
        mHandler.post(() -> {
            if (!paid) {
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            String json = new JSONObject(Map.of("productId", sku.getSku(),
                    "purchaseToken", UUID.randomUUID().toString())).toString();
            Purchase purchase = new Purchase(json, sign(json), sku.mType);
            mHeld.add(purchase);
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    // No Play signing key here: the signature is the JSON's SHA-256 digest.
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mHandler.post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            for (Purchase p : mHeld) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    mHeld.remove(p);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
            listener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken());
        });
    }
}
