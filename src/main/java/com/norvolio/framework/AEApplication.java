/*
 * Base Application that installs SplitCompat right after the base context is attached, so code and
 * resources from on-demand split modules can be loaded.
 */
package com.norvolio.framework;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.play.core.splitcompat.SplitCompat;

/**
 * 如果想支持SplitInstall需要让你的Application继承该类
 */
public class AEApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SplitCompat.install(this);
    }
}
