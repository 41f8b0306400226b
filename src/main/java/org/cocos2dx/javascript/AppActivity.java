package org.cocos2dx.javascript;

import android.net.Uri;
import android.os.Bundle;

import com.norvolio.jsbridge.JSBridgeHelper;
import com.norvolio.pay.google.GooglePayManager;
import com.norvolio.utils.AmazonInAppPurchaseUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GooglePayManager.getInstance().onCreate(this);
        AmazonInAppPurchaseUtil.init(this);

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AmazonInAppPurchaseUtil.onResume();
    }

    @Override
    protected void onDestroy() {
        GooglePayManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
