/*
 * Runs use case work on a thread pool and posts results and errors, through an Android Handler, to
 * the thread that built the scheduler.
 */
package com.selberia.businesslogic;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    /**
     * Two core threads run tasks; because the work queue is unbounded, further tasks wait in the
     * queue instead of starting new threads.
     */
    public static final int POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE = 4;
    public static final int TIMEOUT = 30;

    ThreadPoolExecutor executor;
    /**
     * A Handler made with no arguments binds to the Looper of the constructing thread, which is
     * normally the main thread. Building this scheduler on a thread without a Looper throws.
     */
    private final Handler handler = new Handler();

    public UseCaseThreadPoolScheduler() {
        this.executor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        // Posting moves onSuccess onto the Handler's thread instead of the pool thread that
        // produced the result, so callbacks can update UI state.
        handler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final UseCase.UseCaseCallback<V> useCaseCallback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onError(e);
            }
        });
    }
}
