/*
 * Static entry points that forward each call to the DynamicManager singleton, so callers need no
 * instance; DynamicStateListener uses the last two to report download progress and results.
 */
package com.norvolio.dynamic;

public class DynamicHelper {
	public static boolean isNewFeatureDownloading() {
		return DynamicManager.getInstance().isNewFeatureDownloading();
	}

	public static boolean isNewFeatureInstall(String strFeatureID) {
		return DynamicManager.getInstance().isNewFeatureInstall(strFeatureID);
	}

	public static void installNewFeature(String strFeatureID) {
		DynamicManager.getInstance().installNewFeature(strFeatureID);
	}

	public static void launchNewFeature(String strFeatureID) {
		DynamicManager.getInstance().launchNewFeature(strFeatureID);
	}

	/**
	 * Forwards to onFeatureDownUpdate despite the different name; down and total are byte counts
	 * from the install session.
	 */
	public static void onFeatureInstallUpdate(String strFeatureID, long down, long total) {
		DynamicManager.getInstance().onFeatureDownUpdate(strFeatureID,down,total);
	}

	public static void onFeatureDownFinish(String strFeatureID, boolean success) {
		DynamicManager.getInstance().onFeatureDownFinish(strFeatureID,success);
	}
}
