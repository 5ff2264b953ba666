/*
 * Base use case that holds its request values and callback, both of which must be set before it
 * runs. runUseCase passes the stored request to the subclass's executeUseCase, which reports its
 * result through the stored callback. UseCaseHandler sets both fields and calls runUseCase on a
 * worker thread.
 */
package com.selberia.businesslogic;

/**
 * UseCase Interactor 를 구현할 Abstract 클래스
 * UseCaseHandler 를 사용하지 않고 UseCase 의 내부 로직을 구동하기 위하여
 * runUseCase 함수를 package local 로 선언함
 *
 */

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {
    private Q requestValues;

    private UseCaseCallback<P> useCaseCallback;

    /**
     * requestValues is null here if setRequestValues was not called first.
     */
    void runUseCase() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    public Q getRequestValues() {
        return requestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Exception e);
    }
}
