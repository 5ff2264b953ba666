package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestPhoneAuthBody;
import com.lanvonor.ods.network.data.request.RequestPhoneConfirmBody;
import com.lanvonor.ods.network.data.response.ResponsePhoneAuth;
import com.lanvonor.ods.network.data.response.ResponsePhoneConfirm;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * This is a two-step phone check: requestAuth is the request step and requestConfirm the confirm
 * step. Only the first step carries vanCode, as a query next to the JSON body. The confirm step
 * sends no vanCode at all.
 */
public interface PhoneAuthServiceQVAN {

    /**
     * 휴대폰인증 요청
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     * @param body       휴대폰인증 요청시 필요한 parameter
     * @param vanCode    단말기 VAN 구분 코드
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/phone/auth")
    LiveData<ApiResponse<ResponsePhoneAuth>> requestAuth(
            @Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey,
            @Body RequestPhoneAuthBody body, @Query("vanCode") String vanCode
    );


    /**
     * 휴대폰인증 확인
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     * @param body       휴대폰인증 확인시 필요한 parameter
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/phone/confirm")
    LiveData<ApiResponse<ResponsePhoneConfirm>> requestConfirm(
            @Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey,
            @Body RequestPhoneConfirmBody body
    );
}
