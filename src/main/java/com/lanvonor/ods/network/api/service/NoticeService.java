package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseSystemNoticeListInfo;
import com.lanvonor.ods.network.data.response.ResponseVanNoticeListInfo;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * cnt is sent as a string query, so the caller formats the count itself, for example "10". A null
 * cnt omits the parameter. Within this interface, only the VAN notice list is filtered by vanCode.
 */
public interface NoticeService {
    /**
     * 서비스 공지 리스트 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param cnt        조회건수
     * @param vanCode    단말기 VAN 구분 코드
     */
    @GET("/api/vanNotice/list")
    LiveData<ApiResponse<ResponseVanNoticeListInfo>> getVanNoticeList(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("cnt") String cnt,
            @Query("vanCode") String vanCode
    );

    /**
     * 시스템 점검 공지 리스트 정보
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param cnt        조회건수
     */
    @GET("/api/sysNotice/list")
    LiveData<ApiResponse<ResponseSystemNoticeListInfo>> getSystemNoticeList(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("cnt") String cnt);
}
