/*
 * A singleton that wraps two phone-verification calls, requestAuth and requestConfirm. Each is
 * returned as LiveData of Resource from a NetworkResource. Both send the Qvan session key from
 * AuthManager instead of the ordinary session key that the other repositories use. Request bodies
 * are built by the caller and passed through untouched. Only the arguments of the first
 * getInstance call are kept.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.PhoneAuthServiceQVAN;
import com.lanvonor.ods.network.data.request.RequestPhoneAuthBody;
import com.lanvonor.ods.network.data.request.RequestPhoneConfirmBody;
import com.lanvonor.ods.network.data.response.ResponsePhoneAuth;
import com.lanvonor.ods.network.data.response.ResponsePhoneConfirm;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

public class PhoneAuthRepository {

    private static PhoneAuthRepository instance = null;

    private final AppExecutors appExecutors;
    private final PhoneAuthServiceQVAN phoneAuthService;
    private final AuthManager authManager;

    private PhoneAuthRepository(final PhoneAuthServiceQVAN phoneAuthService, AuthManager authManager, AppExecutors appExecutors) {
        this.phoneAuthService = phoneAuthService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner one prevents a second construction by a thread that waited on the lock.
     */
    public static PhoneAuthRepository getInstance(final PhoneAuthServiceQVAN phoneAuthService, AuthManager authManager, AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new PhoneAuthRepository(phoneAuthService, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    public LiveData<Resource<ResponsePhoneAuth>> requestAuth(RequestPhoneAuthBody requestBody, String phoneNo) {
        return new NetworkResource<ResponsePhoneAuth>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponsePhoneAuth>> createCall() {

                String deviceId = authManager.getDeviceId();
                // getSessionKeyQvan rather than getSessionKey: this service is sent its own key,
                // read when the call starts.
                String sessionKey = authManager.getSessionKeyQvan();

                // phoneNo travels as a separate argument next to the caller-built body.
                return phoneAuthService.requestAuth(deviceId, sessionKey, requestBody, phoneNo);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    public LiveData<Resource<ResponsePhoneConfirm>> requestConfirm(RequestPhoneConfirmBody requestBody) {
        return new NetworkResource<ResponsePhoneConfirm>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponsePhoneConfirm>> createCall() {

                String deviceId = authManager.getDeviceId();
                // Same Qvan key as requestAuth; the confirm request takes no phone number, only
                // the caller's body.
                String sessionKey = authManager.getSessionKeyQvan();

                return phoneAuthService.requestConfirm(deviceId, sessionKey, requestBody);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }
}
