/*
 * Receives Amazon in-app purchasing callbacks and passes their results to the game through
 * GooglePayHelper. Each such call is posted to the Cocos2d-x GL thread through the shared static
 * activity. A successful user-data reply caches the marketplace in a static field, and
 * purchaseSuccess later adds that value to each receipt, so a receipt handled before that reply
 * carries "unknown". Product data becomes a pipe-joined list of small JSON objects, sent
 * Base64-encoded. Purchase replies and purchase-update pages both send their successful receipts
 * through purchaseSuccess, while failed purchases report a reason string.
 */
package com.norvolio.utils;

import android.util.Base64;
import android.util.Log;

import com.norvolio.pay.google.GooglePayHelper;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonIAPPurchasingListener implements PurchasingListener {
	/**
	 * Used for logging.
	 */
	private static final String TAG = "AmazonIAPListener";
    /**
     * Static, so every listener instance shares the activity passed to the most recent
     * constructor, and all GL-thread posting goes through it.
     */
    static Cocos2dxActivity mContext = null;
	
    // just cache
    static String market = "unknown";
	
    
    /**
     * Overwrites the shared static activity, so a second listener also changes where the first one
     * posts its callbacks.
     */
    public AmazonIAPPurchasingListener(Cocos2dxActivity context) {
    	mContext = context;
    }
    
    @Override
    public void onUserDataResponse(UserDataResponse response) {
        Log.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId() 
                + ") userIdRequestStatus: "
                + response.getRequestStatus() + ")");
        
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        
        // FAILED and NOT_SUPPORTED only log, and the previously cached marketplace stays in place.
        switch(status) {
        case SUCCESSFUL:
            Log.d(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                    + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
            
            market = response.getUserData().getMarketplace();
            
            break;
            
        case FAILED:
        case NOT_SUPPORTED:
            Log.d(TAG, "onUserDataResponse failed, status code is " + status);
            break;
        }
    }
    
    
    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");
        
        switch (status) {
        case SUCCESSFUL:
            Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
            
            // Unavailable SKUs are only counted in the log and are never reported to the game.
            final Set<String> unavailableSkus = response.getUnavailableSkus();
            Log.d(TAG, "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
            
            List<String> ret = new ArrayList<String>();
            // Each product becomes one JSON object with productId, price and title, and the
            // objects are joined with "|". For example, two products give {...}|{...}.
            for (Map.Entry<String, Product> entry : response.getProductData().entrySet()) {
            	Product p = entry.getValue();
            	ret.add("{\"productId\":\"" + p.getSku()
            			+ "\",\"price\":\"" + p.getPrice()
            			+ "\",\"title\":\"" + p.getTitle() + "\"}");
            }
            // Joining an empty list gives an empty string, so a reply with no products still
            // reaches the game, with an empty payload.
            final String fskuDetailsStr = StringUtils.join(ret, "|");
            
            // The payload is built on the callback thread and captured as a final string so the
            // Runnable can use it when it runs on the GL thread.
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onSkuDetailsGet(
                			Base64.encodeToString(fskuDetailsStr.getBytes(), Base64.NO_WRAP));
                }
            });
            
            break;
            
        // Only logged, so the game gets no callback about the failure.
        case FAILED:
        case NOT_SUPPORTED:
            Log.d(TAG, "onProductDataResponse: failed, should retry request");
            break;
        }
    }
    
    
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // Read once and attached to every receipt in this page.
        final String userId = response.getUserData().getUserId();
        Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId() 
                + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus() 
                + ") userId (" + userId + ")");
        
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
        case SUCCESSFUL:
            // Every receipt in the page goes through the same success path as a fresh purchase, so
            // the game sees restored purchases as purchase successes.
            for (Receipt receipt : response.getReceipts()) {
                purchaseSuccess(receipt, userId);
            }
            
            // Ask for the next page of updates while more are pending.
            if (response.hasMore()) {
                // The reply comes back into this same method, so paging continues until hasMore is
                // false.
                PurchasingService.getPurchaseUpdates(false);
            }
            break;
            
        case FAILED:
        case NOT_SUPPORTED:
            // Only logged, and no receipts are processed.
            Log.d(TAG, "onProductDataResponse: failed, should retry request");
            break;
        }
    }
    
    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId 
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + status + ")");
        
        // Only SUCCESSFUL produces a success callback. ALREADY_PURCHASED, INVALID_SKU, FAILED and
        // NOT_SUPPORTED each post a failure with type "inapp", a reason string and an empty third
        // argument.
        switch (status) {
        case SUCCESSFUL:           
            purchaseSuccess(response.getReceipt(), userId);
            break;
            
        case ALREADY_PURCHASED:
            Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
            
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseFail("inapp", "already purchased", "");
                }
            });
            
            break;
            
        case INVALID_SKU:
            Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
            final List<String> skuList = new ArrayList<String>();
            // The message is built from the receipt's SKU. For example, a one-item list holding
            // gems_100 gives "invalid SKU:gems_100".
            skuList.add(response.getReceipt().getSku());
            
            final String invalidSkuStr = "invalid SKU:" + StringUtils.join(skuList, ",");
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseFail("inapp", invalidSkuStr, "");
                }
            });
            
            break;
            
        case FAILED:
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseFail("inapp", "failed", "");
                }
            });
            break;
        // After posting, falls into default, which only breaks.
        case NOT_SUPPORTED:
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseFail("inapp", "not supported", "");
                }
            });
        default:
            break;
        }
    }
    
    
    /**
     * Adds userId and the cached marketplace to the receipt JSON, then sends the game the Base64
     * receipt text with a Base64 "amazon" tag, typed "inapp". If put throws JSONException, the
     * game gets a failure named ReceiptJsonException instead of a success.
     */
    private void purchaseSuccess(final Receipt receipt, String userId) {
        final JSONObject receiptJson = receipt.toJSON();
        Log.d(TAG, "onPurchaseResponse: receipt json:" + receiptJson);
        
        try {
            receiptJson.put("userId", userId);  // add user id
            receiptJson.put("cn", market);  // add user's marketplace
            // Converted to a string here so the Runnable captures a fixed snapshot rather than the
            // mutable JSONObject.
            final String receiptJsonStrFinal = receiptJson.toString();

            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseSuccess(
                			"inapp",
							Base64.encodeToString(receiptJsonStrFinal.getBytes(),Base64.NO_WRAP),
                			Base64.encodeToString("amazon".getBytes(),Base64.NO_WRAP));
                }
            });

        } catch (JSONException e) {
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	GooglePayHelper.onPurchaseFail("inapp", "ReceiptJsonException", "");
                }
            });
        }
    }
}
