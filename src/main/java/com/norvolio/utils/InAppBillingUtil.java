package com.norvolio.utils;

import android.util.Base64;

import com.norvolio.pay.google.GooglePayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hands Google Play billing results to GooglePayHelper on the GL thread, JSON and signatures
 * Base64 encoded like AmazonIAPPurchasingListener does.
 */
public class InAppBillingUtil {
	// True once the Google billing setup answered OK.
	public static boolean mIsSupport = false;

	/**
	 * NO_WRAP keeps the result on one line. text.getBytes uses the platform charset, which is
	 * UTF-8 on Android.
	 */
	private static String encode(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Cocos2dxActivity.getContext must already be the running Cocos2dxActivity, or the cast
	 * throws.
	 */
	private static void runOnGLThread(Runnable runnable) {
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(runnable);
	}

	/**
	 * Billing results are moved to the GL thread before GooglePayHelper sees them.
	 */
	public static void onPurchaseSucc(final String type, final String data, final String sig) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GooglePayHelper.onPurchaseSuccess(type, encode(data), encode(sig));
			}
		});
	}

	public static void onPurchasesGet(final String type, final String data, final String sig) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GooglePayHelper.onPurchaseGet(type, encode(data), encode(sig));
			}
		});
	}

	public static void onPurchaseFail(final int code, final String type, final String data) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// On failure the code goes last, as a decimal string, after the type and the
				// encoded data.
				GooglePayHelper.onPurchaseFail(type, encode(data), String.valueOf(code));
			}
		});
	}
}
