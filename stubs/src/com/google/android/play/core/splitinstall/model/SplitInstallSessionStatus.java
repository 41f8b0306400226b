/*
 * Stand-in for Play Core's split install session status codes (values as in the real library).
 */
package com.google.android.play.core.splitinstall.model;

/**
 * Lacks Play Core's UNKNOWN (0) and CANCELING (9).
 */
public @interface SplitInstallSessionStatus {
    int PENDING = 1;
    int DOWNLOADING = 2;
    int DOWNLOADED = 3;
    int INSTALLING = 4;
    int INSTALLED = 5;
    int FAILED = 6;
    int CANCELED = 7;
    int REQUIRES_USER_CONFIRMATION = 8;
}
