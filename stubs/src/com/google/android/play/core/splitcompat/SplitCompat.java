/*
 * Stand-in for Play Core's SplitCompat: split modules here are on the class path already, so
 * installing them into a context has nothing to do.
 */
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    public static boolean install(Context context) {
        return true;
    }
}
