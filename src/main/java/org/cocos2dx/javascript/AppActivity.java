package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvolio.jsbridge.JSBridgeHelper;
import com.norvolio.social.facebook.FBSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBSDKManager.getInstance().onCreate(this);

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        FBSDKManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
