package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvolio.dynamic.DynamicManager;
import com.norvolio.jsbridge.JSBridgeHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynamicManager.getInstance().onCreate(this);

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DynamicManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DynamicManager.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DynamicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
