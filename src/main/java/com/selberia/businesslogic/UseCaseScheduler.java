/*
 * Separates where use case work runs from where results are delivered, so UseCaseHandler can work
 * with any scheduler implementation.
 */
package com.selberia.businesslogic;

/**
 * UseCase 의 작업 queue 를 구성할 때 사용할 스케줄러
 *
 */

public interface UseCaseScheduler {
    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(final UseCase.UseCaseCallback<V> useCaseCallback, Exception e);
}
