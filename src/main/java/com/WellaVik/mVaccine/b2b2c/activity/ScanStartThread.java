/*
 * A worker thread that marks the background scan as running, runs the scan check, then starts the
 * scanner, and clears the mark when it is done.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;

// Runs the background scan's update checks, then starts the scanner, off the main thread.
final class ScanStartThread extends Thread {
    private final BackgroundScanActivity activity;

    ScanStartThread(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before the check and cleared only after startScanner returns, so it
        // covers both steps.
        CommonUtil.isRunFromBackgroundScanActivity = true;
        // A failed check is only printed; the scanner is started anyway.
        try {
            activity.finishScanCheck(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startScanner();
        CommonUtil.isRunFromBackgroundScanActivity = false;
    }
}
