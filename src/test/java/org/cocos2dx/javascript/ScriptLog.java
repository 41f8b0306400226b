package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads the scripts that reached the engine stand-in (logged by Cocos2dxJavascriptJavaBridge). */
public final class ScriptLog {
    private ScriptLog() {
    }

    /**
     * A new list on each call, holding the logged messages in the order they were logged.
     */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
