package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseBntpCdInfo;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseDvcModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls here are keyed by the DeviceId and SessionKey headers. Retrofit omits a header or query
 * whose value is null, so a missing session key sends the request without it.
 */
public interface EtcService {

    /**
     * 은행/카드사/VAN/PG사 코드 요청
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param upprCd     상위코드
     */
    @GET("/api/etc/bntpCd")
    LiveData<ApiResponse<ResponseBntpCdInfo>>
    requestBntpCdList(@Header("DeviceId") String deviceId,
                      @Header("SessionKey") String sessionKey,
                      @Query("upprCd") String upprCd);


    /**
     * 단말기 기종 리스트 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param vanCode    단말기 VAN 구분 코드
     * @param dvcCode    단말기 키보드 종류
     */
    @Headers({"Content-Type: application/json"})
    @GET("/api/etc/dong/dvcModel")
    LiveData<ApiResponse<List<ResponseDvcModel>>> getDvcModelList(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode,
            @Query("dvcCode") String dvcCode
    );

    /**
     * This is a POST, so RequestCorpAuthInfo travels in the body, serialized by the Retrofit
     * converter. Its path sits under /api/task, while the others here use /api/etc.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/task/corpAuthInfo")
    LiveData<ApiResponse<ResponseCorpAuthInfo>> getCorpAuthInfo(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Body RequestCorpAuthInfo body
    );
}
