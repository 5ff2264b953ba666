/*
 * When run, stops the scan activity's scanner on its own thread and, only in debug mode, then logs
 * under the activity's tag; with no scanner it does nothing.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.util.BannerPrefs;
import com.WellaVik.mVaccine.b2b2c.util.Global;

final class ScanStopThread extends Thread {
    final ScanActivity activity;

    ScanStopThread(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.scanner != null) {
            activity.scanner.stop();
            if (Global.debug)
                Log.d(ScanActivity.TAG, BannerPrefs.unmaskText(""));
        }
    }
}
