package org.cocos2dx.javascript;

import android.net.Uri;
import android.os.Bundle;

import com.norvolio.ads.admob.AdmobAdsManager;
import com.norvolio.ads.facebook.FacebookAdsManager;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.jsbridge.JSBridgeHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobAdsManager.getInstance().onCreate(this);
        FacebookAdsManager.getInstance().onCreate(this);
        IronSrcAdsManager.getInstance().onCreate(this);

        Uri launchUri = getIntent().getData();
        if (launchUri != null && launchUri.getQuery() != null) {
            JSBridgeHelper.onLauchQueryGet(launchUri.getQuery());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobAdsManager.getInstance().onResume(this);
        FacebookAdsManager.getInstance().onResume(this);
        IronSrcAdsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobAdsManager.getInstance().onPause(this);
        FacebookAdsManager.getInstance().onPause(this);
        IronSrcAdsManager.getInstance().onPause(this);
    }
}
