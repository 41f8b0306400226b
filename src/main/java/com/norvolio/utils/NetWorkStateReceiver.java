/*
 * Tracks whether Wi-Fi and mobile data are connected by handling connectivity broadcasts and
 * keeping the last seen state in public fields. onReceive reads the current state from
 * ConnectivityManager and compares it with the stored state. It calls the change handler only when
 * the SmartFox SDK manager reports it is initialised, then stores the new state, so each broadcast
 * is compared with the one before it. getInstance lazily creates a single shared instance.
 */
package com.norvolio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.norvolio.network.smartfox.SFSSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetWorkStateReceiver extends BroadcastReceiver{
	
	public Cocos2dxActivity mContext = null;
	
	private String	TAG = NetWorkStateReceiver.class.getName();
	
	private static NetWorkStateReceiver sInstance = null;
	
	public static NetWorkStateReceiver getInstance()
	{
		if(sInstance == null)
			sInstance = new NetWorkStateReceiver();
		return sInstance;
	}
	
	/**
	 * Both flags start false, so the first broadcast that finds a connection counts as a change.
	 */
	public boolean lastWIFIStatus = false;
	public boolean lastMobileStatus = false;
	
	public boolean hasNetwork()
	{
		return (lastWIFIStatus || lastMobileStatus);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(TAG, "网络状态发生变化 " + intent.getAction());
		boolean curWifi = false;
		boolean curMobile = false;
		// Before Lollipop each transport is queried by type; from Lollipop on, every network is
		// scanned and matched by the type names "WIFI" and "MOBILE". If several networks share a
		// type, the last one in the array sets the flag.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null) {
				curWifi = wifiNetworkInfo.isConnected();
			}
			NetworkInfo mobileNetworkinfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetworkinfo != null) {
				curMobile = mobileNetworkinfo.isConnected();
			}
		}
		else {
			System.out.println("API level 大于23");
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network[] networks = connectivityManager.getAllNetworks();
			for (int i = 0; i < networks.length; i++) {
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
				if (networkInfo == null) 
					continue;
				if (networkInfo.getTypeName().equals("WIFI")) {
					curWifi = networkInfo.isConnected();
				}
				else if (networkInfo.getTypeName().equals("MOBILE")) {
					curMobile = networkInfo.isConnected();
				}
			}
		}
		
		System.out.println("lastWifi:"+lastWIFIStatus+"-curWifi:"+curWifi+"-lastMobile:"+lastMobileStatus+"-curMobile:"+curMobile+"-smartfoxConnected:"+SFSSDKManager.getInstance().isConnected());
		
		// Any Wi-Fi change triggers the handler, but a mobile change does so only while Wi-Fi is
		// down; mobile dropping while Wi-Fi stays connected is ignored.
		if(curWifi != lastWIFIStatus || (!curWifi && curMobile != lastMobileStatus))
		{
			if(SFSSDKManager.getInstance().isSFSInit() == true)
				onWIFIDisconnected();
		}
		
		// The state is stored even when the SDK is not initialised, so a change seen then is not
		// reported on a later broadcast.
		lastWIFIStatus = curWifi;
		lastMobileStatus = curMobile;
	}
	
	
	private void onWIFIDisconnected()
	{
	}
	
	private void updateNetworkType(final boolean wifiStatus ,final boolean mobileStatus)
	{
	}
}
