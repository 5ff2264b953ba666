package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestAuthEmailBody;
import com.lanvonor.ods.network.data.request.RequestCheckAuthCodeBody;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Both calls return a raw ResponseBody that no converter parses. The caller must read and close
 * it, and it judges the result from the HTTP status or the content.
 */
public interface UserService {

    /**
     * 인증 코드 확인
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param requestBody 인증 코드 확인시 필요한 parameter
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/user/checkAuthCode")
    LiveData<ApiResponse<ResponseBody>> checkAuthCode(@Header("DeviceId") String deviceId,
                                                      @Header("SessionKey") String sessionKey,
                                                      @Body RequestCheckAuthCodeBody requestBody);

    /**
     * 이메일 인증 요청
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param requestBody 이메일 인증 요청시 필요한 parameter
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/user/authEmail")
    LiveData<ApiResponse<ResponseBody>> authEmail(@Header("DeviceId") String deviceId,
                                                  @Header("SessionKey") String sessionKey,
                                                  @Body RequestAuthEmailBody requestBody);
}
