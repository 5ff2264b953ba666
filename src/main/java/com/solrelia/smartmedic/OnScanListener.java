/*
 * Defines the scan callbacks. Only start and finish are abstract; each other engine callback
 * forwards by default to an older-named hook, which does nothing unless a listener overrides it.
 */
package com.solrelia.smartmedic;

/**
 * The scan engine's progress callbacks. The engine calls onScanStart, onAppScored, onAppScanned,
 * onScanStopped and onScanFinish; listeners that use the other names (onFileScanned,
 * onPackageScanned, onStopped) get the same calls through them.
 */
public interface OnScanListener {
    void onScanStart(String mode, int count);

    void onScanFinish(String mode);

    default void onAppScored(String packageName, float score) {
        onFileScanned(packageName, score);
    }

    default void onAppScanned(String packageName, String virusName) {
        onPackageScanned(packageName, virusName);
    }

    /**
     * A listener that overrides both this method and onStopped breaks the forwarding, so only this
     * override runs for each call.
     */
    default void onScanStopped(boolean stopped) {
        onStopped(stopped);
    }

    default void onFileScanned(String path, float score) {
    }

    default void onPackageScanned(String packageName, String virusName) {
    }

    default void onStopped(boolean stopped) {
    }
}
