/*
 * A Handler tied to the main looper, so every message posted to it runs on the main thread,
 * whatever thread sent it.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Brings the background scan's messages to its screen on the main thread.
final class ScanHandler extends Handler {
    private final BackgroundScanActivity activity;

    ScanHandler(BackgroundScanActivity activity) {
        // Binding to Looper.getMainLooper() rather than the current thread's looper lets a worker
        // thread build this handler too.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleScanMessage(msg);
    }
}
