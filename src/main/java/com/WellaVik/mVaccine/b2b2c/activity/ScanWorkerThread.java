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
        this.activity.needsCleanup = false;
        this.activity.skipScan = false;
        this.activity.forceFlag = false;
        ScanActivity.lock.lock();
        CommonUtil.isRunFromScanActivity = true;

        if (this.activity.customPath != null)
            this.activity.updater.setPath(this.activity.customPath);
        else
            this.activity.updater.setPath(this.activity.defaultPath);

        if (this.activity.rootCheckEnabled || this.activity.silentFlag) {
            try {
                boolean updateResult = this.activity.updater.checkUpdate();

                if (!this.activity.updater.isLatest())
                    this.activity.handler.sendEmptyMessage(Global.MVACCINE_NETWORK_FAIL);

                if (updateResult && this.activity.rootCheckEnabled && !this.activity.updater.isVirusListEmpty())
                    this.activity.skipScan = true;

                if (updateResult && this.activity.silentFlag && !this.activity.updater.isPatternLatest())
                    this.activity.forceFlag = true;

                if (this.activity.skipScan || this.activity.forceFlag) {
                    this.activity.needsCleanup = true;
                    ScanActivity.dbManager.deleteVList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.activity.needsCleanup && this.activity.sendInfo)
            CommonUtil.sendDeviceInfo(this.activity.getApplicationContext(), this.activity.deviceInfo);

        if (this.activity.realtimeScan) {
            this.activity.handler.sendEmptyMessage(Global.MVACCINE_SHOW_LICENSE);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.activity.handler.sendEmptyMessage(11);
        }

        try {
            this.activity.finishScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.activity.needsCleanup = false;
        this.activity.skipScan = false;
        this.activity.forceFlag = false;
        this.activity.startScan();
        ScanActivity.lock.unlock();
        CommonUtil.isRunFromScanActivity = false;
    }
}
