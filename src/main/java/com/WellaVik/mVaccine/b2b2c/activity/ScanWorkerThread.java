/*
 * Runs the scan activity's startup work off the calling thread while holding the activity's shared
 * static lock. It points the updater at a path and checks for updates when either option flag is
 * set. It can raise flags that force a rerun and clear the stored list, optionally sends device
 * info, posts handler messages, runs the activity's checks and finally starts the scan. autoRun,
 * checkNetwork and checkEngine are reset at the start and again before startScan, so they hold
 * true only inside this run.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;

final class ScanWorkerThread extends Thread {
    final ScanActivity activity;

    ScanWorkerThread(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.autoRun = false;
        this.activity.checkNetwork = false;
        this.activity.checkEngine = false;
        ScanActivity.lock.lock();
        CommonUtil.isRunFromScanActivity = true;

        if (this.activity.launchTag != null)
            this.activity.updater.setPath(this.activity.launchTag);
        else
            this.activity.updater.setPath(this.activity.labelText);

        if (this.activity.rootCheckEnabled || this.activity.copyOption) {
            try {
                boolean updateResult = this.activity.updater.checkUpdate();

                if (!this.activity.updater.isLatest())
                    this.activity.messageHandler.sendEmptyMessage(Global.MVACCINE_NETWORK_FAIL);

                // A failed update leaves both flags false; checkNetwork also needs the root option
                // and a non-empty virus list, and checkEngine needs the copy option and a pattern
                // that is not the latest.
                if (updateResult && this.activity.rootCheckEnabled && !this.activity.updater.isVirusListEmpty())
                    this.activity.checkNetwork = true;

                if (updateResult && this.activity.copyOption && !this.activity.updater.isPatternLatest())
                    this.activity.checkEngine = true;

                if (this.activity.checkNetwork || this.activity.checkEngine) {
                    this.activity.autoRun = true;
                    ScanActivity.dbManager.deleteVList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.activity.autoRun && this.activity.extraEnabled)
            CommonUtil.sendDeviceInfo(this.activity.getApplicationContext(), this.activity.selectorExtra);

        // Posts the license code, waits one second, then posts code 11 to the same handler.
        if (this.activity.waitForProgress) {
            this.activity.messageHandler.sendEmptyMessage(Global.MVACCINE_SHOW_LICENSE);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.activity.messageHandler.sendEmptyMessage(11);
        }

        try {
            this.activity.performChecks();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.activity.autoRun = false;
        this.activity.checkNetwork = false;
        this.activity.checkEngine = false;
        this.activity.startScan();
        ScanActivity.lock.unlock();
        CommonUtil.isRunFromScanActivity = false;
    }
}
