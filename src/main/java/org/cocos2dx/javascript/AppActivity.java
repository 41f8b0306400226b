package org.cocos2dx.javascript;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.norvolio.jsbridge.JSBridgeHelper;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.utils.NetWorkStateReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SFSSDKManager.getInstance().onCreate(this);
        NetWorkStateReceiver.getInstance().mContext = this;
        registerReceiver(NetWorkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(NetWorkStateReceiver.getInstance());
        super.onDestroy();
    }
}
