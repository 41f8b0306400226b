package org.cocos2dx.javascript;

import android.net.Uri;
import android.os.Bundle;

import com.norvolio.jsbridge.JSBridgeHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }
}
