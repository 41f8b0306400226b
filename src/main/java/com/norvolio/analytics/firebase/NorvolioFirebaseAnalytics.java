package com.norvolio.analytics.firebase;

import android.app.NotificationManager;

import com.norvolio.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared notification manager and fire-and-forget HTTP reports.
 */
public class NorvolioFirebaseAnalytics {

    private static final String TAG = "NorvolioFirebaseAnalytics";

    public static NotificationManager notificationManager;

    /**
     * Sends an HTTP GET to url on a background thread; logs the response code or the error.
     */
    public static void sendHttpMsg(final String url) {
        // Android rejects network calls on the main thread, so each report gets its own thread;
        // nothing waits for it or retries it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Each limit is 10 s, so a dead host ends the thread after about 20 s at most.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // getResponseCode is the call that sends the request; the body is never read.
                    LogUtil.i(TAG, "sendHttpMsg " + url + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    LogUtil.e(TAG, "sendHttpMsg " + url + " failed", e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
