package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseBizManagerInfo;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * This path has no leading slash, so it resolves under the base URL's path, not the host root.
 * Changing the base URL's path moves this call.
 */
public interface BizManagerService {
    /**
     * 사업자관리파일 최신 버전 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param vanCode    단말기 VAN 구분 코드
     */
    @GET("api/bizMng/latestVersion")
    LiveData<ApiResponse<ResponseBizManagerInfo>> getLatestVersion(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode);
}
