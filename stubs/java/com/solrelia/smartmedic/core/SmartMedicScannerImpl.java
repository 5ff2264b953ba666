/*
 * setScanMode(int), setEngineMode and startUpdate do nothing, and checkRooting ignores its
 * arguments and leaves found untouched. The listener is read once, when a scan begins. A stop that
 * lands after the last package is checked still ends in onScanFinish, and an interrupt while
 * paused returns with no callback.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.solrelia.smartmedic.OnScanListener;

import java.util.List;

/**
 * Stand-in for the anti-malware engine's scanner (plain). It walks the installed packages it is
 * given by the package manager with no virus database, so it reports each as clean (an empty virus
 * name) and finds nothing; the rooting check reports "0" (not rooted). Scans run on their own
 * thread and can be paused, resumed and stopped.
 */
public class SmartMedicScannerImpl {
    private final Context context;
    private OnScanListener listener;
    private String mode = "";
    private volatile Thread worker;
    private volatile boolean paused;
    private volatile boolean stopped;

    public SmartMedicScannerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnScanListener(OnScanListener listener) {
        this.listener = listener;
    }

    public void setScanMode(String mode) {
        this.mode = mode == null ? "" : mode;
    }

    public void setScanMode(int mode) {
    }

    public void setScanOption(String option) {
        setScanMode(option);
    }

    public void setEngineMode(int mode) {
    }

    public String checkRooting(boolean checkProcess, String[] found) {
        return "0";
    }

    public synchronized void startScan() {
        if (isScanning()) {
            return;
        }
        stopped = false;
        paused = false;
        worker = new Thread(this::scan, "SmartMedicScan");
        worker.start();
    }

    public void startDualScan() {
        startScan();
    }

    public void startFullScan() {
        startScan();
    }

    public void startUpdate() {
    }

    public boolean isScanning() {
        Thread thread = worker;
        return thread != null && thread.isAlive();
    }

    public void pause() {
        paused = true;
    }

    public void pauseScan() {
        pause();
    }

    public synchronized void proceed() {
        paused = false;
        notifyAll();
    }

    public synchronized void stop() {
        stopped = true;
        paused = false;
        notifyAll();
    }

    public void cancelScan() {
        stop();
    }

    public void cleanup() {
        stop();
        worker = null;
    }

    private void scan() {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        OnScanListener callback = listener;
        if (callback != null) {
            callback.onScanStart(mode, packages.size());
        }
        for (PackageInfo info : packages) {
            synchronized (this) {
                while (paused && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (stopped) {
                if (callback != null) {
                    callback.onScanStopped(true);
                }
                return;
            }
            if (callback != null) {
                callback.onAppScanned(info.packageName, "");
            }
        }
        if (callback != null) {
            callback.onScanFinish(mode);
        }
    }
}
