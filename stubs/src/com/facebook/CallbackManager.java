/*
 * Stand-in for the Facebook SDK's CallbackManager. The SDK's screens (login, game request) are
 * started for a result, which Android hands back to the activity's onActivityResult; the activity
 * forwards it here, to what the login manager or dialog registered for that request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** What a login manager or dialog does with the result of the screen it started. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> mHandlers = new HashMap<>();

    private CallbackManager() {
    }

    public void register(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    /**
     * Starts an SDK screen for a result and, as Android would when it closes, posts its answer to
     * the activity's onActivityResult (protected, so reached through reflection).
     */
    public static void startForResult(final Activity activity, Intent request, final int requestCode,
                                      final int resultCode, final Intent result) {
        activity.startActivityForResult(request, requestCode);
        // Android delivers the result only when the started screen finishes; this stub posts the
        // chosen answer at once, whatever that screen does.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, resultCode, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
