/*
 * Stand-in for Play Core's split install manager; the store's delivery is not rebuilt. A module
 * the app ships (a class <app package>.<module>.R) is "downloaded" as that class file and stays
 * installed for the rest of the process; a module the app does not ship fails the install task.
 */
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SplitInstallManager {
    public static final String ACTION_CONFIRM = "com.google.android.play.core.splitinstall.CONFIRM";
    private static final Set<String> sInstalled = new HashSet<>();
    private static int sLastSessionId = 0;
    private static boolean sConfirmNext = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SplitInstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Context context;

    SplitInstallManager(Context context) {
        this.context = context;
    }

    /** A test's own call: the next install waits for the user's confirmation (as large modules do). */
    public static void requireConfirmationForNextInstall() {
        sConfirmNext = true;
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public Set<String> getInstalledModules() {
        return new HashSet<>(sInstalled);
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        final Task<Integer> task = new Task<>();
        final List<String> modules = request.getModuleNames();
        long total = 0;
        for (String module : modules) {
            long size = shippedSize(module);
            if (size < 0) {
                // Play Core fails with a SplitInstallException carrying an error code; this stub
                // uses a plain Exception.
                handler.post(() -> task.setException(new Exception("Module unavailable: " + module)));
                return task;
            }
            total += size;
        }
        final int sessionId = ++sLastSessionId;
        handler.post(() -> task.setResult(sessionId));
        if (sConfirmNext) {
            sConfirmNext = false;
            post(sessionId, SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION, 0, total);
            return task;
        }
        // Unlike Play Core, no PENDING, DOWNLOADED or INSTALLING update is posted; listeners see
        // two DOWNLOADING updates, then INSTALLED.
        post(sessionId, SplitInstallSessionStatus.DOWNLOADING, total / 2, total);
        post(sessionId, SplitInstallSessionStatus.DOWNLOADING, total, total);
        handler.post(() -> sInstalled.addAll(modules));
        post(sessionId, SplitInstallSessionStatus.INSTALLED, total, total);
        return task;
    }

    /** Opens the confirmation screen; its result goes to the activity under requestCode. */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        if (state.status() != SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) return false;
        activity.startActivityForResult(new Intent(ACTION_CONFIRM).putExtra("session_id", state.sessionId()),
                requestCode);
        return true;
    }

    /** Bytes of the module's R class, or -1 when the app does not ship the module. */
    private long shippedSize(String module) {
        String path = (context.getPackageName() + "." + module).replace('.', '/') + "/R.class";
        URL file = SplitInstallManager.class.getClassLoader().getResource(path);
        try {
            return file == null ? -1 : file.openConnection().getContentLengthLong();
        } catch (IOException e) {
            return -1;
        }
    }

    private void post(int sessionId, int status, long down, long total) {
        final SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status, down, total);
        handler.post(() -> {
            for (SplitInstallStateUpdatedListener listener : new ArrayList<>(listeners)) listener.onStateUpdate(state);
        });
    }
}
