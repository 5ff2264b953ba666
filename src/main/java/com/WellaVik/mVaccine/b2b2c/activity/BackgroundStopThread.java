/*
 * When run, stops the background scan activity's scanner on a separate thread, and does nothing if
 * no scanner is set.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

final class BackgroundStopThread extends Thread {
    final BackgroundScanActivity activity;

    BackgroundStopThread(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.scanner != null)
            this.activity.scanner.stop();
    }
}
