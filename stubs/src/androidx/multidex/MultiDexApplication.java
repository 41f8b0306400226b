/*
 * Stand-in for androidx.multidex's application base class: on a JVM there is no dex limit, so it
 * is a plain Application.
 */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
