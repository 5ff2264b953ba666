package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestRetrySendCorpEmailBody;
import com.lanvonor.ods.network.data.request.RequestRetrySendTaskBody;
import com.lanvonor.ods.network.data.request.RequestTaskListBody;
import com.lanvonor.ods.network.data.response.ResponseCorpManagerEmail;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.network.data.response.ResponseTaskListInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * These are the task list and resend calls. sendRetryTask returns a plain Call of ResponseError,
 * so the caller runs it with execute() or enqueue(). On a non-2xx reply, body() is null and the
 * content sits in errorBody(). Its path lacks a leading slash, so it resolves under the base URL's
 * path. The single-string Content-Type header on getTaskList behaves the same as the array form
 * used elsewhere.
 */
public interface TaskService {

    /**
     * 작업 리스트
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param requestBody 작업리스트 요청시 필요한 정보
     */
    @Headers("Content-Type: application/json")
    @POST("/api/task/list")
    LiveData<ApiResponse<ResponseTaskListInfo>> getTaskList(@Header("DeviceId") String deviceId,
                                                            @Header("SessionKey") String sessionKey,
                                                            @Body RequestTaskListBody requestBody);

    /**
     * 작업 재전송
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param requestBody 작업 재전송 요청시 필요한 parameter
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/form/reSend")
    Call<ResponseError> sendRetryTask(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Body RequestRetrySendTaskBody requestBody
    );

    /**
     * 담당자 이메일 정보
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param applSeq     가맹점/가맹점 대표자 동록 순번
     */
    @GET("/api/task/getEmail")
    LiveData<ApiResponse<ResponseCorpManagerEmail>> getCorpManagerEmail(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("applSeq") String applSeq
    );


    /**
     * 가맹점 인증 이메일 변경 및 재전송
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param requestBody 이메일 재전송 요청시 필요한 parameter
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/task/updateEmail")
    LiveData<ApiResponse<ResponseError>> sendRetryCorpAuthEmail(@Header("DeviceId") String deviceId,
                                                                @Header("SessionKey") String sessionKey,
                                                                @Body RequestRetrySendCorpEmailBody requestBody);
}
