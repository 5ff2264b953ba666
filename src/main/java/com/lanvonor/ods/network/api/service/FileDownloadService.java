package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {

    /**
     * 사용자 양식/약관 파일 다운로드
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param frmSeq     사용자 양식/약관 연번
     * @param category   양식/약관 구분명
     */
    @GET("/api/form/download")
    LiveData<ApiResponse<ResponseBody>> downloadForm(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("frmSeq") String frmSeq,
            @Query("category") String category);

    /**
     * 사용자 양식/약관 파일 다운로드 (백그라운드 작업용)
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param frmSeq     사용자 양식/약관 연번
     * @param category   양식/약관 구분명
     */
    @Streaming
    @GET("/api/form/download")
    Call<ResponseBody> downloadFormFile(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("frmSeq") String frmSeq,
            @Query("category") String category);


    /**
     * 구성파일 다운로드
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param configSeq  구성항목 연번
     * @param fileName   파일명
     */
    @Streaming
    @GET("/api/config/download")
    LiveData<ApiResponse<ResponseBody>> downloadConfigFile(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("configSeq") String configSeq,
            @Query("fileName") String fileName);


    /**
     * 첨부 파일 다운로드 (전체 URL 지정)
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadAttachment(
            @retrofit2.http.Header("Content-Type") String contentType,
            @retrofit2.http.Header("User-Agent") String userAgent,
            @Url String path);

    /**
     * 어플 최신 설치파일 다운로드
     *
     * @param deviceId 기기식별ID
     * @param apkSeq   어플 설치파일 연번
     * @param fileName 파일명
     */
    @Streaming
    @GET("/api/application/download")
    LiveData<ApiResponse<ResponseBody>> downloadApk(
            @Header("DeviceId") String deviceId,
            @Query("apkSeq") String apkSeq,
            @Query("fileName") String fileName);

    /**
     * 어플 최신 설치파일 다운로드
     *
     * @param deviceId 기기식별ID
     * @param apkSeq   어플 설치파일 연번
     * @param fileName 파일명
     */
    @Streaming
    @GET("/api/application/download")
    Call<ResponseBody> downloadApkFile(
            @Header("DeviceId") String deviceId,
            @Query("apkSeq") String apkSeq,
            @Query("fileName") String fileName);


    /**
     * 사업자관리파일 다운로드
     *
     * @param deviceId   기기식별ID
     * @param sessionKey 세션발급시 전달받은 키값
     * @param bizMngSeq  사업자관리파일 항목 연번
     * @param fileName   파일명
     */
    @Streaming
    @GET("/api/bizMng/download")
    LiveData<ApiResponse<ResponseBody>> downBizManagerFile(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("bizMngSeq") String bizMngSeq,
            @Query("fileName") String fileName);

}
