/*
 * Main game activity that ties the app's SDK managers to the Android lifecycle. onCreate sets up
 * device info, notifications and their channel, dynamic features, three ad networks, Facebook,
 * both billing paths and the game-server client. It then registers a connectivity receiver and
 * passes any launch URI query to the script bridge. The other callbacks forward each lifecycle
 * event to the managers that take it, and onDestroy unregisters the receiver before the superclass
 * teardown.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.games.poker.teenpatti.R;
import com.norvolio.ads.admob.AdmobAdsManager;
import com.norvolio.ads.facebook.FacebookAdsManager;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.dynamic.DynamicManager;
import com.norvolio.jsbridge.JSBridgeHelper;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.notification.NtfctProxy;
import com.norvolio.pay.google.GooglePayManager;
import com.norvolio.social.facebook.FBSDKManager;
import com.norvolio.utils.AmazonInAppPurchaseUtil;
import com.norvolio.utils.DeviceUtil;
import com.norvolio.utils.NetWorkStateReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtil.init(this);
        NtfctProxy.getInstance().onCreate(this);
        // Notification channels exist only from API 26 (O); the channel id also serves as its
        // visible name, and the notification tests look the channel up by that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        DynamicManager.getInstance().onCreate(this);
        AdmobAdsManager.getInstance().onCreate(this);
        FacebookAdsManager.getInstance().onCreate(this);
        IronSrcAdsManager.getInstance().onCreate(this);
        FBSDKManager.getInstance().onCreate(this);
        GooglePayManager.getInstance().onCreate(this);
        AmazonInAppPurchaseUtil.init(this);
        SFSSDKManager.getInstance().onCreate(this);
        // The receiver is given this activity as its context before registration, so it already
        // has one when the first connectivity broadcast arrives.
        NetWorkStateReceiver.getInstance().mContext = this;
        registerReceiver(NetWorkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // A launch through a link carries a URI; only a non-null query string is forwarded, so a
        // link ending in ?ref=x passes "ref=x".
        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DynamicManager.getInstance().onResume();
        AdmobAdsManager.getInstance().onResume(this);
        FacebookAdsManager.getInstance().onResume(this);
        IronSrcAdsManager.getInstance().onResume(this);
        AmazonInAppPurchaseUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DynamicManager.getInstance().onPause();
        AdmobAdsManager.getInstance().onPause(this);
        FacebookAdsManager.getInstance().onPause(this);
        IronSrcAdsManager.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        DynamicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        FBSDKManager.getInstance().onDestroy();
        GooglePayManager.getInstance().onDestroy();
        // Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(NetWorkStateReceiver.getInstance());
        super.onDestroy();
    }
}
