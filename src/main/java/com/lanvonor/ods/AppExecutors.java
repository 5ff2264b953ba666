/*
 * Holds three shared executors, each chosen by the kind of work. Disk tasks run one at a time on a
 * single background thread. Network tasks run on a fixed pool of three threads. Main-thread tasks
 * are posted to the main looper's queue.
 */
package com.lanvonor.ods;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskExecutor;

    private final Executor networkExecutor;

    private final Executor mainExecutor;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskExecutor = diskIO;
        this.networkExecutor = networkIO;
        this.mainExecutor = mainThread;
    }

    public Executor diskIO() {
        return diskExecutor;
    }
    public Executor mainThread() {
        return mainExecutor;
    }

    public Executor networkIO() {
        return networkExecutor;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new AppExecutors.MainThreadExecutor());
    }

    /**
     * It posts rather than running inline, so a task submitted from the main thread still runs
     * later, after the current message finishes.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
