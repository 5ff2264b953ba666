/*
 * A singleton that turns two notice-list requests into LiveData streams of Resource through
 * NetworkResource. It reads the device id and session key from AuthManager at request time. It has
 * no no-argument getInstance, so callers always pass the dependencies, and only the first call's
 * arguments take effect.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.NoticeService;
import com.lanvonor.ods.network.data.response.ResponseSystemNoticeListInfo;
import com.lanvonor.ods.network.data.response.ResponseVanNoticeListInfo;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

public class NoticeRepository {

    private final AppExecutors appExecutors;
    private final NoticeService noticeService;
    private final AuthManager authManager;

    private static NoticeRepository instance = null;

    private NoticeRepository(final VansDB db, final NoticeService noticeService, AuthManager authManager, AppExecutors appExecutors) {
        this.noticeService = noticeService;

        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked creation. The first caller's service, AuthManager and executors are kept, and
     * later arguments are ignored.
     */
    public static NoticeRepository getInstance(final VansDB database, final NoticeService noticeService, AuthManager authManager, AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (NoticeRepository.class) {
                if (instance == null) {
                    instance = new NoticeRepository(database, noticeService, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    public LiveData<Resource<ResponseSystemNoticeListInfo>> getSystemNoticeList(String noticeType) {
        return new NetworkResource<ResponseSystemNoticeListInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseSystemNoticeListInfo>> createCall() {
                // Read inside createCall, so a session key refreshed after getSystemNoticeList
                // returns but before the request starts is still used.
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                // System notices are filtered only by noticeType; no van code is sent.
                return noticeService.getSystemNoticeList(deviceId, sessionKey, noticeType);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * The van code comes from the caller rather than AuthManager, so it need not match the van
     * AuthManager currently holds.
     */
    public LiveData<Resource<ResponseVanNoticeListInfo>> getVanNoticeList(String vanCode, String noticeType) {
        return new NetworkResource<ResponseVanNoticeListInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseVanNoticeListInfo>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                // Argument order matters to the service: device id, session key, van code, then
                // notice type.
                return noticeService.getVanNoticeList(deviceId, sessionKey, vanCode, noticeType);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }
}
