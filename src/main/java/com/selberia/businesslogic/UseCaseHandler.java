/*
 * Runs use cases on a scheduler and routes their results back through that same scheduler. execute
 * stores the request and a wrapping callback on the use case, then queues runUseCase. The wrapper
 * sends onSuccess and onError back through the scheduler, which delivers them to the caller's
 * callback. getInstance lazily builds one shared handler backed by a thread pool scheduler.
 */
package com.selberia.businesslogic;

public class UseCaseHandler {

    private final UseCaseScheduler mScheduler;
    private static UseCaseHandler instance;

    public UseCaseHandler(UseCaseScheduler scheduler) {
        mScheduler = scheduler;
    }

    public static UseCaseHandler getInstance() {
        if(instance == null) {
            // The thread pool scheduler creates an Android Handler when it is built, so this first
            // call decides which thread later receives every callback.
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }

        return instance;
    }


    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        // The caller's callback is wrapped, so results go through the scheduler rather than
        // straight back; both setters write to the use case object itself, which then holds the
        // values of its latest execute call.
        useCase.setUseCaseCallback(new CallbackForwarder<R>(callback, this));
        mScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.runUseCase();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, UseCase.UseCaseCallback<V> callback) {
        mScheduler.notifyResponse(response, callback);
    }

    private <V extends UseCase.ResponseValue> void notifyError(UseCase.UseCaseCallback<V> callback, Exception e) {
        mScheduler.onError(callback, e);
    }

    /**
     * Adapts a use case's direct callback calls into scheduler deliveries for the caller's real
     * callback.
     */
    private static final class CallbackForwarder<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {

        private final UseCase.UseCaseCallback<V> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        public CallbackForwarder(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onSuccess(V response) {
            mUseCaseHandler.notifyResponse(response, mCallback);
        }

        @Override
        public void onError(Exception e) {
            mUseCaseHandler.notifyError(mCallback, e);
        }
    }
}
