package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.UploadAttachedFileResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {

    /**
     * 임시 첨부 파일 업로드
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     * @param image      임시첨부 파일
     */
    @Multipart
    @POST("/api/etc/temp/attach")
    LiveData<ApiResponse<ResponseBody>> tempAttach(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Part MultipartBody.Part image
    );

    /**
     * 임시 첨부 파일 업로드
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     * @param image      임시첨부 파일
     */
    @Multipart
    @POST("/api/etc/temp/attach")
    LiveData<ApiResponse<UploadAttachedFileResponse>> tempAttachJSON(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Part MultipartBody.Part image
    );


    /**
     * 양식/약관 결과 업로드
     */
    @Multipart
    @POST("/api/form/upload")
    Call<ResponseBody> uploadResultForm(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Part MultipartBody.Part xml,
            @Part MultipartBody.Part imgKey,
            @Part MultipartBody.Part img,
            @Part MultipartBody.Part attachedImg
    );
}
