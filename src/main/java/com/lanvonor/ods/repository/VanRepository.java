/*
 * Acts as the single access point for van-related data, combining direct calls to the
 * business-manager DAO with network requests wrapped in NetworkResource. Each network method
 * builds an anonymous NetworkResource whose createCall reads the device id and session key from
 * the shared AuthManager, plus whichever user, agent, seller or van codes that endpoint needs.
 * Each returned LiveData starts in the loading state and later carries the success or error
 * Resource. DAO methods run synchronously on the caller's thread and return the DAO's value
 * unchanged.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.database.dao.BizManagerDao;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.VanService;
import com.lanvonor.ods.network.data.request.RequestBstsBntpCode;
import com.lanvonor.ods.network.data.request.RequestCheckAppl;
import com.lanvonor.ods.network.data.request.RequestCheckFrcReg;
import com.lanvonor.ods.network.data.response.ResponseBstsBntpCode;
import com.lanvonor.ods.network.data.response.ResponseCheckAppl;
import com.lanvonor.ods.network.data.response.ResponseCheckFrcReg;
import com.lanvonor.ods.network.data.response.ResponseGetApplRegInfo;
import com.lanvonor.ods.network.data.response.ResponseGetProducts;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

import java.util.List;

public class VanRepository {

    /**
     * Shared singleton, set once by getInstance and reused afterwards.
     */
    private static VanRepository instance;

    private final VanService vanService;
    private final AuthManager authManager;
    private final AppExecutors appExecutors;
    private final BizManagerDao bizManagerDao;

    /**
     * Lazily creates the singleton with double-checked locking; only the first call's arguments
     * are used, and later calls return the same instance whatever they pass.
     */
    public static VanRepository getInstance(final VansDB database, final VanService vanService, final AuthManager authManager, final AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (VanRepository.class) {
                if (instance == null) {
                    instance = new VanRepository(database, vanService, authManager, appExecutors);
                }
            }
        }
        return instance;
    }

    private VanRepository(VansDB database, VanService vanService, AuthManager authManager, AppExecutors appExecutors) {
        this.vanService = vanService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;

        // Only the DAO is kept; the database object itself is not stored.
        this.bizManagerDao = database.bizManagerDao();
    }

    /**
     * Direct DAO read on the calling thread, with no LiveData or Resource wrapping.
     */
    public BizManagerInfoEntity getBizManagerInfoFromDB(String bizMngSeq) {
        return bizManagerDao.getBizManagerInfo(bizMngSeq);
    }

    /**
     * Passes the van code straight to the DAO and returns its sequence string as is.
     */
    public String getLatestBizManagerSeq(String vanCode) {
        return bizManagerDao.getBizManagerSeq(vanCode);
    }

    public LiveData<Resource<ResponseGetProducts>> getProducts(String vanCode, String bizMngSeq) {
        // Constructing the resource immediately calls createCall, so this method must run on the
        // main thread, like the NetworkResource constructor it triggers.
        return new NetworkResource<ResponseGetProducts>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseGetProducts>> createCall() {
                // Device id and session key lead every VanService call; they are read when the
                // resource is built, so a later change in AuthManager does not affect this
                // request.
                return vanService.getProducts(authManager.getDeviceId(), authManager.getSessionKey(), vanCode, bizMngSeq);
            }

            @Override
            protected void onFetchFailed() {
                // Delegates to the base hook, which does nothing, so a failure surfaces only as
                // the error Resource.
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<ResponseBstsBntpCode>>> requestBntpList(String bizMngSeq, String refCd) {
        return new NetworkResource<List<ResponseBstsBntpCode>>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<ResponseBstsBntpCode>>> createCall() {
                // The body carries the user id, seller code and agent code from AuthManager plus
                // the caller's refCd; bizMngSeq travels as a separate argument.
                RequestBstsBntpCode requestBntpList = new RequestBstsBntpCode();
                requestBntpList.setVanagntId(authManager.getUserId());
                requestBntpList.setSellerCode(authManager.getSalrCd());
                requestBntpList.setAgentCode(authManager.getAngCd());
                requestBntpList.setRefCd(refCd);

                return vanService.requestBntpList(authManager.getDeviceId(), authManager.getSessionKey(), bizMngSeq, requestBntpList);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<ResponseBstsBntpCode>>> requestBstsList(String bstsCode) {
        return new NetworkResource<List<ResponseBstsBntpCode>>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<ResponseBstsBntpCode>>> createCall() {
                // Same body as requestBntpList but without a reference code; bstsCode is passed as
                // its own argument.
                RequestBstsBntpCode requestBntpList = new RequestBstsBntpCode();
                requestBntpList.setVanagntId(authManager.getUserId());
                requestBntpList.setSellerCode(authManager.getSalrCd());
                requestBntpList.setAgentCode(authManager.getAngCd());

                return vanService.requestBstsList(authManager.getDeviceId(), authManager.getSessionKey(), bstsCode, requestBntpList);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseCheckAppl>> requestCheckApplReg(String applCode, String bizMngSeq) {
        return new NetworkResource<ResponseCheckAppl>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseCheckAppl>> createCall() {
                // The body pairs the application code with the agent code and user id.
                RequestCheckAppl requestCheckAppl = new RequestCheckAppl(applCode, authManager.getAngCd(), authManager.getUserId());

                // The van code comes from the current AuthManager van selection rather than from a
                // parameter.
                return vanService.requestCheckApplReg(authManager.getDeviceId(), authManager.getSessionKey(), authManager.getVanCd().getCode(), bizMngSeq, requestCheckAppl);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseCheckFrcReg>> requestCheckFrcReg(String frcCode) {
        return new NetworkResource<ResponseCheckFrcReg>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseCheckFrcReg>> createCall() {
                // This body holds only frcCode and the agent code; no user id is included.
                RequestCheckFrcReg requestCheckFrcReg = new RequestCheckFrcReg(frcCode, authManager.getAngCd());

                return vanService.requestCheckFrcReg(authManager.getDeviceId(), authManager.getSessionKey(), authManager.getVanCd().getCode(), requestCheckFrcReg);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseGetApplRegInfo>> requestGetApplRegInfo(String applCode) {
        return new NetworkResource<ResponseGetApplRegInfo>(appExecutors) {

            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseGetApplRegInfo>> createCall() {
                // No request body is built; user id, agent code and application code are all
                // passed as arguments.
                return vanService.requestGetApplRegInfo(authManager.getDeviceId(), authManager.getSessionKey(), authManager.getUserId(), authManager.getAngCd(), applCode);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public int updateBizMangerInfo(BizManagerInfoEntity bizManagerInfoEntity) {
        // Synchronous DAO update on the caller's thread; the int is the DAO's result, passed
        // through unchanged.
        return bizManagerDao.update(bizManagerInfoEntity);
    }


}
