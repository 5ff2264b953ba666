package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestAuthDriverLicense;
import com.lanvonor.ods.network.data.request.RequestAuthForignerCard;
import com.lanvonor.ods.network.data.request.RequestAuthIdCard;
import com.lanvonor.ods.network.data.response.ResponseAuthConfirm;
import com.lanvonor.ods.network.data.response.ResponseCheckLargeFrc;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * These are identity card checks and the large merchant lookup. The three check calls share
 * ResponseAuthConfirm and send vanCode as a query beside the JSON body, so vanCode is not part of
 * the body models. Retrofit binds arguments by annotation, not by the Javadoc order. Callers pass
 * deviceId before sessionKey, as declared. A null vanCode or eprNo is left out of the URL.
 */
public interface EtcServiceQVAN {

    /**
     * 주민등록증진위확인 요청
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param body       주민등록증진위확인 요청시 필요한 parameter
     * @param vanCode    단말기 VAN 구분 코드
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/etc/authConfirm/idCard")
    LiveData<ApiResponse<ResponseAuthConfirm>> requestCheckIdCard(
            @Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey,
            @Body RequestAuthIdCard body, @Query("vanCode") String vanCode
    );


    /**
     * 운전면허증진위확인 요청
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param body       운전면허증진위확인 요청시 필요한 parameter
     * @param vanCode    단말기 VAN 구분 코드
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/etc/authConfirm/driverLicense")
    LiveData<ApiResponse<ResponseAuthConfirm>> requestCheckDriverLicense(
            @Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey,
            @Body RequestAuthDriverLicense body, @Query("vanCode") String vanCode
    );


    /**
     * 외국인등록증진위확인 요청
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param body       외국인등록증진위확인 요청시 필요한 parameter
     * @param vanCode    단말기 VAN 구분 코드
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/etc/authConfirm/alienRegiCard")
    LiveData<ApiResponse<ResponseAuthConfirm>> requestCheckForignerCard(
            @Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey,
            @Body RequestAuthForignerCard body, @Query("vanCode") String vanCode
    );


    /**
     * 대형가맹점 여부 확인
     *
     * @param sessionKey 세션발급시 전달받은 키값
     * @param deviceId   기기식별ID
     * @param eprNo      사업자번호
     */
    @GET("/api/etc/largeFrc")
    LiveData<ApiResponse<ResponseCheckLargeFrc>> requestCheckLargeFrc(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("eprNo") String eprNo);
}
