package com.norvolio.ads.ironsrc;

/**
 * An empty APP_KEY makes every IronSrcAdsManager call return early, so no ads are used.
 */
public class IronSrcAdcConstants
{	
	// App Key. Will be called on Activity's onCreate, please fill your App Key before build  
		public static String 		APP_KEY 			= "";
}
