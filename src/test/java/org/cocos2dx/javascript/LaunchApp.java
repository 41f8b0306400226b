package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would: AppActivity under Robolectric, with the launch URI from the
 * system property launch.uri when given. Prints the view tree and the scripts the engine got.
 * Run with: mvn -q test -Dtest=LaunchApp [-Dlaunch.uri=app://open?room=7]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // A plain launcher start by default; only a non-empty launch.uri turns it into a VIEW
        // intent with that URI.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String uri = System.getProperty("launch.uri");
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        // Drain the main looper so scripts posted during startup appear in the list below.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== View tree");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== Scripts the engine got");
        for (String script : ScriptLog.scripts()) {
            System.out.println(script);
        }
    }

    /**
     * One line per view, each level two spaces deeper; '#id' is added only when the view has an
     * id.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getId() != View.NO_ID ? " #" + view.getId() : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
