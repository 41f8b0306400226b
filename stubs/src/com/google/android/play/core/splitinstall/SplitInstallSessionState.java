/*
 * Stand-in for Play Core's split install session state: one update of one install session.
 */
package com.google.android.play.core.splitinstall;

public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    SplitInstallSessionState(int sessionId, int status, long bytesDownloaded, long totalBytesToDownload) {
        this.sessionId = sessionId;
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    /** The stand-in posts no FAILED state, so no session carries an error (0 is "no error"). */
    public int errorCode() {
        return 0;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
