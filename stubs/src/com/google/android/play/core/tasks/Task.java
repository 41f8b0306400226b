/*
 * Stand-in for Play Core's Task: a result or an error that arrives later. Listeners added before
 * it completes run on completion; listeners added after are posted to the main looper.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<ResultT> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private ResultT result;
    private Exception exception;

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        whenDone(() -> {
            if (exception == null) listener.onSuccess(result);
        });
        return this;
    }

    public Task<ResultT> addOnFailureListener(final OnFailureListener listener) {
        whenDone(() -> {
            if (exception != null) listener.onFailure(exception);
        });
        return this;
    }

    /** Completes the task (called by the stand-in that made it). */
    public void setResult(ResultT result) {
        this.result = result;
        finish();
    }

    /** Fails the task (called by the stand-in that made it). */
    public void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void whenDone(Runnable call) {
        if (done) handler.post(call);
        else waiting.add(call);
    }

    private void finish() {
        done = true;
        // Listeners waiting at completion run at once on the completing thread, while Play Core
        // posts every listener to the main thread.
        for (Runnable call : waiting) call.run();
        waiting.clear();
    }
}
