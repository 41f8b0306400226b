/*
 * Stand-in for the Cocos2d-x engine's activity: the engine (GL view, script runtime) is not
 * rebuilt here. It keeps the running activity, gives the content view that the game's Java side
 * adds views to, and runs "GL thread" work on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static boolean sNativeLoaded = false;
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout mContentView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!sNativeLoaded) {
            System.loadLibrary("cocos2djs");
            sNativeLoaded = true;
        }
        sContext = this;
        mContentView = new RelativeLayout(this);
        setContentView(mContentView);
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    public void setFirstSceneLoaded(boolean loaded) {
        // The engine would drop its splash here; the stand-in only records the call.
        Log.i("Cocos2dxActivity", "setFirstSceneLoaded " + loaded);
    }
}
