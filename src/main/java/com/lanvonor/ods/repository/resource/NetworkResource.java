/*
 * Drives one network call through a fixed sequence: the constructor marks the result loading and
 * calls createCall, and the first response detaches the source. A successful response is saved on
 * the disk thread and then published as success on the main thread; a failed one runs the failure
 * hook and is published as an error. The same ApiResponse LiveData is re-attached after each step
 * so that its latest value triggers the next callback. Subclasses supply the call and may override
 * the save, header, body and error-detail hooks.
 */
package com.lanvonor.ods.repository.resource;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.gson.Gson;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseError;
import java.util.Objects;

import java.util.List;
import java.util.Map;

/**
 * Wraps a network call into a {@link LiveData} of {@link Resource}, starting in the loading state
 * and ending with the success or error result of the {@link ApiResponse}.
 */
public abstract class NetworkResource<RequestType> {

    private final MediatorLiveData<Resource<RequestType>> result = new MediatorLiveData<>();
    private final AppExecutors appExecutors;

    @MainThread
    public NetworkResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        // createCall is invoked here, before subclass field initializers run.
        fetchFromNetwork();
    }

    private void fetchFromNetwork() {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();

        result.addSource(apiResponse, response -> onNetworkResponse(apiResponse, response));
    }

    private void onNetworkResponse(final LiveData<ApiResponse<RequestType>> apiResponse, ApiResponse<RequestType> response) {
        // The source must be removed before it is re-added with a different observer, because
        // MediatorLiveData rejects a source already registered with another observer.
        result.removeSource(apiResponse);

        if (response.isSuccessful()) {
            // Saving happens off the main thread; the result is published only after
            // saveCallResult returns.
            appExecutors.diskIO().execute(() -> saveNetworkResult(response, apiResponse));
        } else {
            onFetchFailed();
            // Re-attaching makes the LiveData redeliver its current value, which then drives
            // onNetworkError.
            result.addSource(apiResponse, newData -> onNetworkError(apiResponse, response, newData));
        }
    }

    private void saveNetworkResult(final ApiResponse<RequestType> response, final LiveData<ApiResponse<RequestType>> apiResponse) {
        saveCallResult(processResponseHeaders(response), processResponse(response));

        appExecutors.mainThread().execute(() -> loadSavedResult(apiResponse, response));
    }

    private void loadSavedResult(final LiveData<ApiResponse<RequestType>> apiResponse, final ApiResponse<RequestType> response) {
        result.addSource(apiResponse, newData -> onSavedResultReloaded(apiResponse, response, newData));
    }

    private void onSavedResultReloaded(final LiveData<ApiResponse<RequestType>> apiResponse, final ApiResponse<RequestType> response, ApiResponse<RequestType> newData) {
        result.removeSource(apiResponse);
        // The success value comes from the original response; the redelivered newData is ignored.
        setResultIfChanged(Resource.success(processResponse(response)));
    }

    private void onNetworkError(final LiveData<ApiResponse<RequestType>> apiResponse, final ApiResponse<RequestType> response, ApiResponse<RequestType> newData) {
        result.removeSource(apiResponse);
        // The error Resource carries the raw error message, any body and a parsed ErrorDetail.
        setResultIfChanged(Resource.error(response.errorMessage, processResponse(response), processErrorDetail(response)));
    }

    @MainThread
    private void setResultIfChanged(Resource<RequestType> newValue) {
        Resource<RequestType> oldValue = result.getValue();
        // Objects.equals is null-safe, so comparing against any current value works; an equal
        // value is not emitted again.
        if (!Objects.equals(oldValue, newValue)) {
            result.setValue(newValue);
        }
    }

    public LiveData<Resource<RequestType>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected void saveCallResult(@Nullable Map<String, List<String>> headers, @NonNull RequestType item) {
    }

    @WorkerThread
    protected ErrorDetail processErrorDetail(ApiResponse<RequestType> response) {
        String errorMsg = response.errorMessage;

        // An empty or null message is kept as is, paired with the response code.
        if (TextUtils.isEmpty(errorMsg)) {
            return ErrorDetail.create(response.code, errorMsg);
        }

        try {
            Gson gson = new Gson();
            ResponseError responseError = gson.fromJson(errorMsg, ResponseError.class);

            // The message is parsed as a JSON ResponseError; malformed JSON, a null parse result
            // or a non-numeric error code throws and falls back below, so an error code of "E1"
            // makes parseInt fail and yields response.code with the raw text.
            return ErrorDetail.create(Integer.parseInt(responseError.getErrorCode()), responseError.getErrorMsg());
        } catch (Exception e) {
            return ErrorDetail.create(response.code, errorMsg);
        }
    }

    @WorkerThread
    protected RequestType processResponse(ApiResponse<RequestType> response) {
        return response.body;
    }

    @WorkerThread
    protected Map<String, List<String>> processResponseHeaders(ApiResponse<RequestType> requestTypeApiResponse) {
        return requestTypeApiResponse.headers;
    }

    @MainThread
    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    protected void onFetchFailed() {
    }

}
