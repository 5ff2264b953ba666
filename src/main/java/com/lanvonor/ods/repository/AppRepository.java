/*
 * Fetches app version information from the server for the current device. One shared instance
 * holds the service, the AuthManager that supplies the device id, and the executors. Each public
 * method wraps one service call in a NetworkResource and returns its asLiveData result for the
 * caller to observe. The device id is read inside createCall, when the request is built, not when
 * the repository is constructed.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.AppService;
import com.lanvonor.ods.network.data.response.ResponseAppVersion;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

public class AppRepository {
    /**
     * Set once by getInstance and then reused, so arguments passed on later getInstance calls are
     * ignored.
     */
    private static AppRepository instance;

    private final AppService appService;
    private final AuthManager authManager;
    private final AppExecutors appExecutors;

    private AppRepository(AppService appService, AuthManager authManager, AppExecutors appExecutors) {
        this.appService = appService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked locking: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static AppRepository getInstance(final AppService appService, final AuthManager authManager, final AppExecutors appExecutors) {
        if(instance == null) {
            synchronized (AppRepository.class) {
                if(instance == null) {
                    instance = new AppRepository(appService, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * Requests the package info for one given version string, where loadAppVersion asks for the
     * newest one; both return the same response type.
     */
    public LiveData<Resource<ResponseAppVersion>> getAppInfoByVersion(final String version) {
        return new NetworkResource<ResponseAppVersion>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseAppVersion>> createCall() {
                String deviceId = authManager.getDeviceId();
                return appService.getApkInfo(deviceId, version);
            }

            @Override
            protected void onFetchFailed() {
                // Only delegates to NetworkResource's own failure handling.
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * Sends only the device id and gets back whatever version the server reports as latest.
     */
    public LiveData<Resource<ResponseAppVersion>> loadAppVersion() {
        return new NetworkResource<ResponseAppVersion>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseAppVersion>> createCall() {
                String deviceId = authManager.getDeviceId();

                return appService.getLatestVersion(deviceId);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }
}
