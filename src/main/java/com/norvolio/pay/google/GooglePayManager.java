/*
 * Wraps a Play Billing BillingClient in a lazily created singleton that also receives purchase
 * updates. onCreate builds the client and connects; each setup result is kept in
 * mBillingClientResponseCode and published as InAppBillingUtil.mIsSupport. Queries, purchase
 * launches and consumes go through executeServiceRequest, which runs them at once while connected
 * or reconnects first. querySkuDetailsAsync fills a SkuDetails cache that initiatePurchaseFlow
 * needs. initiatePurchaseFlow saves a pay type and purchase JSON that onPurchasesUpdated passes to
 * the InAppBillingUtil callbacks. queryPurchases and onPurchasesUpdated join the JSON and
 * signatures of purchased items with "|".
 */
package com.norvolio.pay.google;

import android.app.Activity;
import android.util.Log;

import com.norvolio.utils.InAppBillingUtil;
import com.norvolio.utils.LogUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePayManager implements PurchasesUpdatedListener {
    private static GooglePayManager instance;

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }

        return instance;
    }

    private static final String TAG =
            GooglePayManager.class.getName();

    // Default value of mBillingClientResponseCode until BillingManager was not yet initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    // The Activity parent owning this BillingManager.
    // See onCreate() for details.
    private Activity mActivity;

    /**
     * True only between an OK setup and a disconnect. executeServiceRequest uses it to choose
     * between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private BillingClient mBillingClient;
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Tokens already handed to consumeAsync. The set is created on first use and never cleared in
     * this class.
     */
    private Set<String> mTokensToBeConsumed;

    // Last response code of the billing setup
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * SkuDetails cached by product id from querySkuDetailsAsync; a later result for the same id
     * replaces the earlier entry.
     */
    private HashMap<String, SkuDetails> mSkuDetailsList = new HashMap<>();
    /**
     * mPayType and mPurchaseData hold the values of the latest purchase launch. onPurchasesUpdated
     * reports every result with them, and before any launch they are empty strings.
     */
    private String mPayType = "";
    private String mPurchaseData = "";

    /**
     * Must run before the other methods, which use mBillingClient. enablePendingPurchases lets the
     * client accept purchases that complete later, and the success callback passed here only logs.
     */
    public void onCreate(final Activity activity) {
        LogUtil.i(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        LogUtil.d(TAG, "Starting setup.");

        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "Setup successful. Querying inventory.");
            }
        });
    }

    /**
     * The connection is ended and the client dropped only when the client is ready. Afterwards
     * initiatePurchaseFlow reports BILLING_UNAVAILABLE and startServiceConnection returns at once.
     */
    public void onDestroy() {
        LogUtil.d(TAG, "Destroying the manager.");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Runs executeOnSuccess only for an OK setup; on any other code the runnable is dropped
     * without a callback. A later disconnect just clears mIsServiceConnected, and the next request
     * reconnects.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        if (mBillingClient == null){
            LogUtil.d(TAG, "Google Pay Server Not install. ");
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                LogUtil.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // These are written after executeOnSuccess runs, so that runnable still sees the
                // previous response code and support flag.
                mBillingClientResponseCode = billingResponseCode;
                InAppBillingUtil.mIsSupport = billingResponseCode == BillingClient.BillingResponseCode.OK;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // If the reconnect attempt fails, the runnable never runs and its caller hears nothing
        // back.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported() {
        // Called directly rather than through executeServiceRequest, so it needs onCreate to have
        // created the client.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Checks if subscriptions Updating is supported for current client
     */
    public boolean areSubscriptionsUpdateSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Reports owned purchases of itemType through InAppBillingUtil.onPurchasesGet. Subscription
     * queries are skipped when the device does not support them, and an error code is only logged.
     */
    public void queryPurchases(final String itemType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                if(BillingClient.SkuType.SUBS.equals(itemType) && !areSubscriptionsSupported()) {
                    LogUtil.i(TAG, "Skipped subscription purchases query since they are not supported");
                    return;
                }
                final long time = System.currentTimeMillis();
                Purchase.PurchasesResult resultList = mBillingClient.queryPurchases(itemType);
                LogUtil.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");

                if(resultList.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    final List<Purchase> purchaseItem = resultList.getPurchasesList();
                    Boolean Success = false;
                    String PurchasesG = "";
                    String SignatureG = "";
                    for(int i = 0; i < purchaseItem.size() ;i++)
                    {
                        if(purchaseItem.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                        {
                            // Each match is appended; the trailing "|" is removed below.
                            PurchasesG += purchaseItem.get(i).getOriginalJson() + "|";
                            SignatureG += purchaseItem.get(i).getSignature() + "|";
                            Success = true;
                        }
                    }

                    // Success means at least one item was appended. With two purchased items A and
                    // B, the trim turns "A|B|" into "A|B", and the signatures pair up with them by
                    // position. When no item is PURCHASED, nothing is reported at all.
                    if(Success)
                    {
                        if(PurchasesG.length() > 0 )
                        {
                            PurchasesG = PurchasesG.substring(0, PurchasesG.length() - 1);
                        }else{
                            PurchasesG = "{}";
                        }

                        if(SignatureG.length() > 0)
                        {
                            SignatureG = SignatureG.substring(0, SignatureG.length() - 1);
                        }

                        if(purchaseItem.size() > 0 ||BillingClient.SkuType.SUBS.equals(itemType))
                        {
                            InAppBillingUtil.onPurchasesGet(itemType,PurchasesG,SignatureG);
                        }
                    }
                }
                else
                {
                    LogUtil.w(TAG, "queryPurchases() got an error response code: " + resultList.getResponseCode());
                }
            }
        });
    }

    /**
     * skuList must hold at least one id, because the log call reads element 0. Details are cached
     * before the listener runs, so the listener can launch a purchase at once. When the library
     * returns a null list, the listener is never called.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        Log.d(TAG, "Start get SkuDetails!" +skuList.size());
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                Log.d(TAG, "query : " + skuList.get(0));
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null) {
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        SkuDetails sku = skuDetailsList.get(i);
                                        mSkuDetailsList.put(sku.getSku(),sku);
                                    }

                                    listener.onSkuDetailsResponse(billingResult,skuDetailsList);
                                    Log.d(TAG, "Get SkuDetails success!");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Starts a plain purchase with no replaced products.
     */
    public void initiatePurchaseFlow(final String billingType,final String skuId,final String payload) {
        initiatePurchaseFlow(billingType, skuId, payload, /*oldSku=*/ null);
    }

    /**
     * Start a purchase or subscription replace flow
     */
    public void initiatePurchaseFlow(final String billingType, final String skuId, final String payload, final ArrayList<String> oldSkus) {
        // With no client, failure is reported at once with BILLING_UNAVAILABLE and a JSON string
        // built from payload and skuId, such as {"developerPayload":"p","productId":"gold"}.
        if (mBillingClient == null) {
            mPayType = billingType;
            mPurchaseData = "{\"developerPayload\":\"" + payload +"\",\"productId\":\""+ skuId +"\"}";
            InAppBillingUtil.onPurchaseFail(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, mPayType, mPurchaseData);
            return;
        }
        // The product must already be in the cache from querySkuDetailsAsync; otherwise the launch
        // is refused with the same BILLING_UNAVAILABLE failure. oldSkus only affects the log line.
        if (mSkuDetailsList != null && mSkuDetailsList.size() > 0 && mSkuDetailsList.containsKey(skuId)) {
            final SkuDetails _skudetail = mSkuDetailsList.get(skuId);
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                    // The saved type and data are set just before the launch, so
                    // onPurchasesUpdated reports this purchase with them. If the reconnect fails,
                    // they keep their older values.
                    mPayType = billingType;
                    mPurchaseData = "{\"developerPayload\":\"" + payload +"\",\"productId\":\""+ skuId +"\"}";
                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(_skudetail).build();
                    // The returned code is not checked here; the purchase result reaches
                    // onPurchasesUpdated through the listener set in onCreate.
                    mBillingClient.launchBillingFlow(mActivity, purchaseParams).getResponseCode();
                }
            });
        } else {
            Log.d(TAG, "SkuDetails not found! " + skuId);
            mPayType = billingType;
            mPurchaseData = "{\"developerPayload\":\"" + payload +"\",\"productId\":\""+ skuId +"\"}";
            InAppBillingUtil.onPurchaseFail(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, mPayType, mPurchaseData);
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library. The purchase list
     * maybe result of a user-initiated purchase, a purchase from another device, or a purchase
     * detected by the Billing Library during startup.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // On OK the purchases list is read without a null check. Results not started by
        // initiatePurchaseFlow, such as one found at startup, are still reported with the last
        // saved type and data.
        final int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "onPurchasesUpdated() success ");
            Boolean Success = false;
            String PurchaseData = "";
            String SignatureData = "";
            for (int i = 0; i < purchases.size(); i++) {
                if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // As in queryPurchases, every PURCHASED entry is appended.
                    PurchaseData += purchases.get(i).getOriginalJson() + "|";
                    SignatureData += purchases.get(i).getSignature() + "|";
                    Success = true;
                }
            }
            // With OK but no PURCHASED entry, for example only a pending one, neither success nor
            // failure is reported.
            if (Success) {
                if(PurchaseData.length() > 0 )
                {
                    PurchaseData = PurchaseData.substring(0, PurchaseData.length() - 1);
                }
                else{
                    PurchaseData = "{}";
                }

                if(SignatureData.length() > 0)
                {
                    SignatureData = SignatureData.substring(0, SignatureData.length() - 1);
                }
                InAppBillingUtil.onPurchaseSucc(mPayType,PurchaseData,SignatureData);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // A cancel and any other error code both go to onPurchaseFail with the response code,
            // so callers tell them apart by that code.
            InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
        }

    }

    /**
     * Schedules consumption of a purchase token, skipping tokens that were already scheduled.
     *
     * @param purchaseToken token to be consumed
     */
    public void consumeAsync(final String purchaseToken) {

        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            // On the first call the set is empty, so no duplicate check is needed.
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            // Consume results are ignored. A token whose consume failed stays in
            // mTokensToBeConsumed, so a later call with it is skipped.
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder params = ConsumeParams.newBuilder();
                params.setPurchaseToken(purchaseToken);
                mBillingClient.consumeAsync(params.build(), onConsumeListener);
            }
        });

    }
}
