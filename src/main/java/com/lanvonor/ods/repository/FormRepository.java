/*
 * A lazily created singleton that fronts the form, config and biz-manager DAOs and two API
 * services used for version lookups. Inserts are queued on the diskIO executor and return at once.
 * Database reads run on the caller's thread and return directly. Network lookups are wrapped in
 * NetworkResource objects and handed out as LiveData of Resource. Each request reads the device id
 * and session key from AuthManager when the request is built, and all but the biz-manager lookup
 * also send the van code. The five-argument getInstance must run before the no-argument one, which
 * otherwise throws.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.database.dao.BizManagerDao;
import com.lanvonor.ods.database.dao.ConfigDao;
import com.lanvonor.ods.database.dao.FormDao;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.ConfigInfoEntity;
import com.lanvonor.ods.database.entity.FormInfoEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.BizManagerService;
import com.lanvonor.ods.network.api.service.FormService;
import com.lanvonor.ods.network.data.response.ResponseBizManagerInfo;
import com.lanvonor.ods.network.data.response.ResponseConfigInfo;
import com.lanvonor.ods.network.data.response.ResponseFormListInfo;
import com.lanvonor.ods.network.data.response.ResponseHtmlVersion;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

public class FormRepository {

    /**
     * Set once, by the first five-argument getInstance call, and shared by every caller
     * afterwards.
     */
    private static FormRepository instance = null;

    private final AppExecutors appExecutors;
    private final FormDao formDao;
    private final ConfigDao configDao;
    private final BizManagerDao bizManagerDao;

    private final FormService formService;
    private final BizManagerService bizManagerService;
    private final AuthManager authManager;

    /**
     * Only the three DAOs are taken from the database; the VansDB itself is not kept.
     */
    private FormRepository(final VansDB db, final FormService formService, final BizManagerService bizManagerService, AuthManager authManager, AppExecutors appExecutors) {
        this.formDao = db.formDao();
        this.configDao = db.configDao();
        this.bizManagerDao = db.bizManagerDao();

        this.formService = formService;
        this.bizManagerService = bizManagerService;

        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked creation. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building one. Arguments passed
     * after the first successful call are ignored, so the first caller fixes the database,
     * services, AuthManager and executors for the process.
     */
    public static FormRepository getInstance(final VansDB database, final FormService formService, final BizManagerService bizManagerService, AuthManager authManager, AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (FormRepository.class) {
                if (instance == null) {
                    instance = new FormRepository(database, formService, bizManagerService, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * Accessor for code that has no dependencies at hand. It only works after the five-argument
     * overload has run, and throws IllegalStateException otherwise.
     */
    public static FormRepository getInstance() {
        if (instance == null) {
            throw new IllegalStateException("It must create instance before call getInstance() function");
        }

        return instance;
    }

    /**
     * Fire-and-forget: the insert runs later on diskIO. A getFormInfoFromDB call made right after
     * may not see the row yet, and a DAO exception is raised on that executor rather than here.
     */
    public void insertFormInfo(FormInfoEntity formInfoEntity) {
        appExecutors.diskIO().execute(() -> saveFormInfo(formInfoEntity));
    }

    public void insertConfigInfo(ConfigInfoEntity configInfoEntity) {
        appExecutors.diskIO().execute(() -> saveConfigInfo(configInfoEntity));
    }

    public void insertBizManagerFileInfo(BizManagerInfoEntity bizManagerInfoEntity) {
        appExecutors.diskIO().execute(() -> saveBizManagerInfo(bizManagerInfoEntity));
    }

    /**
     * Runs the DAO query directly on the calling thread, unlike the inserts, and returns whatever
     * the DAO gives for an unknown seq.
     */
    public FormInfoEntity getFormInfoFromDB(String formSeq) {
        return formDao.getFormInfoSyn(formSeq);
    }

    public ConfigInfoEntity getConfigInfoFromDB(String configSeq) {
        return configDao.getConfigInfoSyn(configSeq);
    }

    public BizManagerInfoEntity getBizManagerInfoFromDB(String bizMngSeq) {
        return bizManagerDao.getBizManagerInfo(bizMngSeq);
    }

    public LiveData<Resource<ResponseFormListInfo>> getLatestVersion() {
        return new NetworkResource<ResponseFormListInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseFormListInfo>> createCall() {
                // Credentials are read inside createCall, so the request carries the values
                // AuthManager holds when NetworkResource starts the call, not those it held when
                // getLatestVersion was invoked.
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();
                String vanCode = authManager.getVanCd().getCode();

                return formService.getLatestVersion(deviceId, sessionKey, vanCode);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    public LiveData<Resource<ResponseConfigInfo>> getConfigLatestVersion() {
        return new NetworkResource<ResponseConfigInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseConfigInfo>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();
                String vanCode = authManager.getVanCd().getCode();

                return formService.getConfigLatestVersion(deviceId, sessionKey, vanCode);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    public LiveData<Resource<ResponseBizManagerInfo>> requestBizManagerInfo(String bizManagerSeq) {
        return new NetworkResource<ResponseBizManagerInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseBizManagerInfo>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                // Unlike the form, config and HTML lookups, no van code is sent; the
                // caller-supplied seq picks the record.
                return bizManagerService.getLatestVersion(deviceId, sessionKey, bizManagerSeq);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * htmlVersionCode is passed through unchanged as the last request argument, after the van
     * code.
     */
    public LiveData<Resource<ResponseHtmlVersion>> getHtmlLatestVersion(String htmlVersionCode) {
        return new NetworkResource<ResponseHtmlVersion>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseHtmlVersion>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();
                String vanCode = authManager.getVanCd().getCode();

                return formService.getHtmlVersion(deviceId, sessionKey, vanCode, htmlVersionCode);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * The private save helpers run only on diskIO, reached through the public insert methods; each
     * is a single DAO insert.
     */
    private void saveFormInfo(final FormInfoEntity formInfoEntity) {
        formDao.insertFormInfo(formInfoEntity);
    }

    private void saveConfigInfo(final ConfigInfoEntity configInfoEntity) {
        configDao.insertConfigInfo(configInfoEntity);
    }

    private void saveBizManagerInfo(final BizManagerInfoEntity bizManagerInfoEntity) {
        bizManagerDao.insertBizManagerFileInfo(bizManagerInfoEntity);
    }
}
