/*
 * Stand-in for the engine's Java-to-script bridge. There is no script engine here, so each script
 * is logged under this class's name, where runs and tests read what reached the game's script.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
