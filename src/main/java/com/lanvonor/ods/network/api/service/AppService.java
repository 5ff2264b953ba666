package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseAppVersion;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Neither call sends a SessionKey header, so neither depends on a session. A null apkVer drops the
 * version query parameter, because Retrofit omits null query values.
 */
public interface AppService {
    /**
     * 최신 어플 버전 정보
     *
     * @param deviceId 기기식별ID
     */
    @Headers({"Content-Type: application/json"})
    @GET("/api/application/latestVersion")
    LiveData<ApiResponse<ResponseAppVersion>> getLatestVersion(@Header("DeviceId") String deviceId);

    /**
     * 어플 버전별 정보
     *
     * @param deviceId 기기식별ID
     * @param apkVer   어플 버전
     */
    @Headers({"Content-Type: application/json"})
    @GET("/api/application/infoByVersion")
    LiveData<ApiResponse<ResponseAppVersion>> getApkInfo(@Header("DeviceId") String deviceId, @Query("version") String apkVer);
}
