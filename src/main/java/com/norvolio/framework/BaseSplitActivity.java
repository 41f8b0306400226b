/*
 * Activity base class that installs SplitCompat right after the base context is attached, so
 * split-module code and resources work inside this activity.
 */
package com.norvolio.framework;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.splitcompat.SplitCompat;

/**
 * 如果想支持SplitInstall 需要让你的Activity 继承该类
 */
public class BaseSplitActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SplitCompat.install(this);
    }
}
