/*
 * Wraps authentication and lookup calls against two remote services in NetworkResource objects and
 * exposes each result as LiveData of a Resource. Calls through etcService carry the device id and
 * the key from getSessionKey. Calls through etcServiceQvan carry the device id and the separate
 * key from getSessionKeyQvan, so the two services get different session values from the same
 * AuthManager. Every createCall reads these values, and the van code where used, inside createCall
 * rather than when the public method runs. The single instance is shared through getInstance.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.EtcService;
import com.lanvonor.ods.network.api.service.EtcServiceQVAN;
import com.lanvonor.ods.network.data.request.RequestAuthDriverLicense;
import com.lanvonor.ods.network.data.request.RequestAuthForignerCard;
import com.lanvonor.ods.network.data.request.RequestAuthIdCard;
import com.lanvonor.ods.network.data.request.RequestCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseAuthConfirm;
import com.lanvonor.ods.network.data.response.ResponseBntpCdInfo;
import com.lanvonor.ods.network.data.response.ResponseCheckLargeFrc;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseDvcModel;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;

import java.util.List;

public class EtcRepository {
    /**
     * Shared instance; once it is set, the services and managers passed on later getInstance calls
     * are ignored.
     */
    private static EtcRepository instance;

    private final EtcService etcService;
    /**
     * Serves the identity checks and the large-frc check, which authenticate with
     * getSessionKeyQvan instead of getSessionKey.
     */
    private final EtcServiceQVAN etcServiceQvan;
    private final AuthManager authManager;
    private final AppExecutors appExecutors;

    private EtcRepository(EtcService etcService, EtcServiceQVAN etcServiceQvan, AuthManager authManager, AppExecutors appExecutors) {
        this.etcService = etcService;
        this.etcServiceQvan = etcServiceQvan;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked locking: the outer test avoids the lock on later calls, and the inner test
     * stops two racing threads from each building an instance.
     */
    public static EtcRepository getInstance(final EtcService etcService, final EtcServiceQVAN etcServiceQvan, final AuthManager authManager, final AppExecutors appExecutors) {
        if(instance == null) {
            synchronized (EtcRepository.class) {
                if(instance == null) {
                    instance = new EtcRepository(etcService, etcServiceQvan, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * The request body pairs the user id with the code of the current van from AuthManager.
     * getVanCd must return a non-null value by the time the request is built, or createCall
     * throws.
     */
    public LiveData<Resource<ResponseCorpAuthInfo>> getCorpAuthInfo() {
        return new NetworkResource<ResponseCorpAuthInfo>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseCorpAuthInfo>> createCall() {
                RequestCorpAuthInfo requestCorpAuthInfo = new RequestCorpAuthInfo(authManager.getUserId(), authManager.getVanCd().getCode());

                return etcService.getCorpAuthInfo(authManager.getDeviceId(), authManager.getSessionKey(), requestCorpAuthInfo);
            }

            // Only delegates to the base failure handling; every method in this class overrides it
            // the same way.
            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * bntpCd is passed straight to the service as its own argument, with no request body object.
     */
    public LiveData<Resource<ResponseBntpCdInfo>> requestBntpCdList(final String bntpCd) {
        return new NetworkResource<ResponseBntpCdInfo>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseBntpCdInfo>> createCall() {
                return etcService.requestBntpCdList(authManager.getDeviceId(), authManager.getSessionKey(), bntpCd);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * The owner name, jumin number and four licence parts go into a RequestAuthDriverLicense body.
     * iINI is not put in the body and is passed to the service as a separate argument.
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckDriverLicense(final String ownerNm,
                                                                             final String juminNo,
                                                                             final String licence01,
                                                                             final String licence02,
                                                                             final String licence03,
                                                                             final String licence04,
                                                                             final String iINI) {
        return new NetworkResource<ResponseAuthConfirm>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseAuthConfirm>> createCall() {
                RequestAuthDriverLicense requestAuthDriverLicense = new RequestAuthDriverLicense();
                requestAuthDriverLicense.setOwnerNm(ownerNm);
                requestAuthDriverLicense.setJuminNo(juminNo);
                requestAuthDriverLicense.setLicence01(licence01);
                requestAuthDriverLicense.setLicence02(licence02);
                requestAuthDriverLicense.setLicence03(licence03);
                requestAuthDriverLicense.setLicence04(licence04);

                // Goes through the second service with the qvan session key, unlike
                // getCorpAuthInfo and requestBntpCdList.
                return  etcServiceQvan.requestCheckDriverLicense(authManager.getDeviceId(), authManager.getSessionKeyQvan(), requestAuthDriverLicense, iINI);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * Same pattern as requestCheckDriverLicense: the two number parts, issue date and card serial
     * go in the body, and iINI travels separately.
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckForignerCard(final String foreignerNo1,
                                                                            final String foreignerNo2,
                                                                            final String issueDt,
                                                                            final String cardSn,
                                                                            final String iINI) {
        return new NetworkResource<ResponseAuthConfirm>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseAuthConfirm>> createCall() {
                RequestAuthForignerCard requestAuthForignerCard = new RequestAuthForignerCard();
                requestAuthForignerCard.setForeignerNo1(foreignerNo1);
                requestAuthForignerCard.setForeignerNo2(foreignerNo2);
                requestAuthForignerCard.setIssueDt(issueDt);
                requestAuthForignerCard.setCardSn(cardSn);

                return  etcServiceQvan.requestCheckForignerCard(authManager.getDeviceId(), authManager.getSessionKeyQvan(), requestAuthForignerCard, iINI);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();

    }

    /**
     * Sends the jumin number as two fields, juminNo1 and juminNo2, where the driver licence check
     * sends it as one field. iINI again stays outside the body.
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckIdCard(final String ownerNm, final String juminNo1, final String juminNo2, final String issueDt, final String iINI) {
        return new NetworkResource<ResponseAuthConfirm>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseAuthConfirm>> createCall() {
                RequestAuthIdCard requestAuthIdCard = new RequestAuthIdCard();
                requestAuthIdCard.setOwnerNm(ownerNm);
                requestAuthIdCard.setJuminNo1(juminNo1);
                requestAuthIdCard.setJuminNo2(juminNo2);
                requestAuthIdCard.setIssueDt(issueDt);

                return  etcServiceQvan.requestCheckIdCard(authManager.getDeviceId(), authManager.getSessionKeyQvan(), requestAuthIdCard, iINI);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * frc is sent as a plain argument next to the device id and the qvan session key; there is no
     * body object.
     */
    public LiveData<Resource<ResponseCheckLargeFrc>> requestCheckLargeFrc(final String frc) {
        return new NetworkResource<ResponseCheckLargeFrc>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseCheckLargeFrc>> createCall() {
                return  etcServiceQvan.requestCheckLargeFrc(authManager.getDeviceId(), authManager.getSessionKeyQvan(), frc);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * The result is a list of models. The van code read from AuthManager is sent with model_cd,
     * using the plain session key of etcService.
     */
    public LiveData<Resource<List<ResponseDvcModel>>> requestDvcModelList(final String model_cd) {
        return new NetworkResource<List<ResponseDvcModel>>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<List<ResponseDvcModel>>> createCall() {
                // getVanCd must be non-null here as well, or building the request throws.
                return etcService.getDvcModelList(authManager.getDeviceId(), authManager.getSessionKey(), authManager.getVanCd().getCode(), model_cd);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }
}
