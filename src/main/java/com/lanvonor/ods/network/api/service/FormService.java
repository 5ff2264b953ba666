package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseConfigInfo;
import com.lanvonor.ods.network.data.response.ResponseFormListInfo;
import com.lanvonor.ods.network.data.response.ResponseHtmlVersion;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * These are version lookups for forms, config files and HTML, all scoped by vanCode. The
 * getHtmlVersion path has no leading slash, so it resolves under the base URL's path, while the
 * other two resolve from the host root. A null frmCode is dropped from the query.
 */
public interface FormService {

    /**
     * 사용자 약관/양식 버전 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param vanCode    단말기 VAN 구분 코드
     */
    @GET("/api/form/latestVersion")
    LiveData<ApiResponse<ResponseFormListInfo>> getLatestVersion(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode);

    /**
     * 구성파일 최신 버전 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param vanCode    단말기 VAN 구분 코드
     */
    @GET("/api/config/latestVersion")
    LiveData<ApiResponse<ResponseConfigInfo>> getConfigLatestVersion(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode);


    /**
     * HTML 최신 버전 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param vanCode    단말기 VAN 구분 코드
     * @param frmCode    양식/약관 종류
     */
    @GET("api/html/latestVersion")
    LiveData<ApiResponse<ResponseHtmlVersion>> getHtmlVersion(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode,
            @Query("frmCode") String frmCode
    );

}
