/*
 * Tracks process-wide state in static counters that every instance shares: how many activities
 * exist, how many are started, and the component of the last resumed activity. Any code can then
 * ask whether the app is running or visible without holding an activity. The values only change
 * once an instance is registered with the Application, which VansApp does at startup.
 */
package com.lanvonor.ods;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

public class VanActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    private static int runningCount = 0;
    private static int foregroundCount = 0;
    private static ComponentName foregroundActivityName = null;

    public static ComponentName getForegroundActivityName() {
        return foregroundActivityName;
    }

    public static boolean isForeground() {
        return foregroundCount >= 1;
    }

    public static boolean isRunning() {
        return runningCount >= 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++runningCount;
    }

    /**
     * The count rises on start and falls on stop, so a paused but still visible activity
     * counts as foreground.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        ++foregroundCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The name is not cleared on pause or stop, so it stays set while the app is in the
        // background. Only destroying the last remaining activity resets it.
        foregroundActivityName = activity.getComponentName();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --foregroundCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --runningCount;
        if (runningCount <= 0) foregroundActivityName = null;
    }
}
