/*
 * Stand-in for Play Core's task failure callback.
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
