/*
 * Sleeps on its own thread for a fixed delay, then posts the controller's resumeCursor to the main
 * looper so that the cursor is restored on the UI thread.
 */
package com.quarira.transkey;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits a moment for the input field to be laid out, then has the controller put its cursor back
 * on the main thread.
 */
public class LayoutWaitThread extends Thread {
    private static final long WAIT_MILLIS = 100;
    private final TransKeyCtrl ctrl;

    public LayoutWaitThread(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the thread without posting, so resumeCursor is not
            // called at all.
            return;
        }
        new Handler(Looper.getMainLooper()).post(ctrl::resumeCursor);
    }
}
