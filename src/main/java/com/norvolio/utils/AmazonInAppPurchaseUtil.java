/*
 * Static entry points the game calls to drive Amazon in-app purchasing, each doing nothing unless
 * isAmazon is true. init must run first: it registers the listener that receives every reply and
 * requests user data so the marketplace gets cached. The other methods only start requests whose
 * results arrive later in that listener.
 */
package com.norvolio.utils;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AmazonInAppPurchaseUtil {
	static Cocos2dxActivity mContext;
	
	/**
	 * Checked at every entry, so it must be set before init. If init ran while this was false, no
	 * listener is registered.
	 */
	public static boolean isAmazon = false;
    
	
	public static void init(Cocos2dxActivity context) {
		if (!isAmazon) {
			return;
		}
		
		mContext = context;
		
		// Set up the listener.
		final AmazonIAPPurchasingListener listener = new AmazonIAPPurchasingListener(mContext);
        PurchasingService.registerListener(mContext, listener);
        
        // Request user data so the listener caches the current marketplace.
        getUserData();
	}
	
	
	public static void getUserData() {
		if (!isAmazon) {
			return;
		}
		
		PurchasingService.getUserData();
	}
	
	public static void getPurchases() {
		if (!isAmazon) {
			return;
		}
		
		PurchasingService.getPurchaseUpdates(false);
	}
	
	
	public static void buyProduct(String productId) {
		if (!isAmazon) {
			return;
		}
		
        PurchasingService.purchase(productId);
    }
	
	
	public static void consumePurchase(String purchaseToken) {
		if (!isAmazon) {
			return;
		}
		
		// The token passed in is used as the receipt ID and reported as FULFILLED.
		PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED);
	}
	
	
	public static void getSkuDetails(String productIds) {
		if (!isAmazon) {
			return;
		}
		
        // Splits on commas with no trimming. "a,b,a" gives {a,b} because the set drops duplicates,
        // and " b" keeps its leading space.
        final Set<String> skus = new HashSet<String>(Arrays.asList(productIds.split(",")));
        PurchasingService.getProductData(skus);
    }
	
	/**
	 * Re-requests user data so the listener's cached marketplace is refreshed.
	 */
	public static void onResume() {
		if (!isAmazon) {
			return;
		}
		
	    getUserData();
	}

}
