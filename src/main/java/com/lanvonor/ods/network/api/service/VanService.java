package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestBstsBntpCode;
import com.lanvonor.ods.network.data.request.RequestCheckAppl;
import com.lanvonor.ods.network.data.request.RequestCheckFrcReg;
import com.lanvonor.ods.network.data.request.RequestForInst;
import com.lanvonor.ods.network.data.response.ResponseBstsBntpCode;
import com.lanvonor.ods.network.data.response.ResponseCheckAppl;
import com.lanvonor.ods.network.data.response.ResponseCheckFrcReg;
import com.lanvonor.ods.network.data.response.ResponseForInst;
import com.lanvonor.ods.network.data.response.ResponseForInstList;
import com.lanvonor.ods.network.data.response.ResponseGetApplRegInfo;
import com.lanvonor.ods.network.data.response.ResponseGetProducts;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * These are the VAN endpoint calls. Most send vanCode as a query parameter next to a JSON body, so
 * it is not a field of the body models, and a null vanCode is left out of the URL. List return
 * types expect a JSON array at the top level of the reply. requestBstsList and requestBntpList
 * take the same RequestBstsBntpCode body and return the same list type, differing only by path.
 * The requestBstsList path lacks a leading slash, so it resolves under the base URL's path, while
 * requestBntpList resolves from the host root. If the base URL has a path, the two therefore land
 * under different prefixes. requestForInstList and requestAllForInstList share RequestForInst as
 * their body. requestCheckApplReg adds serviceCode as a second query parameter. getProducts and
 * requestGetApplRegInfo are GETs that send everything as query parameters and carry no vanCode.
 */
public interface VanService {

    /**
     * BST/BNTP 코드 요청 목록
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param requestBody BST/BNTP 코드 요청 시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/van/bsts")
    LiveData<ApiResponse<List<ResponseBstsBntpCode>>>
    requestBstsList(@Header("DeviceId") String deviceId,
                    @Header("SessionKey") String sessionKey,
                    @Query("vanCode") String vanCode,
                    @Body RequestBstsBntpCode requestBody);


    /**
     * BST/BNTP 코드 요청 목록
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param requestBody BST/BNTP 코드 요청 시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/van/bntp")
    LiveData<ApiResponse<List<ResponseBstsBntpCode>>>
    requestBntpList(@Header("DeviceId") String deviceId,
                    @Header("SessionKey") String sessionKey,
                    @Query("vanCode") String vanCode,
                    @Body RequestBstsBntpCode requestBody);


    /**
     * 가맹점 대표자 요청 건별 리스트
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param requestBody 가맹점별 요청 건별 리스트 요청 시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/van/forInst")
    LiveData<ApiResponse<List<ResponseForInst>>> requestForInstList(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode, @Body RequestForInst requestBody);


    /**
     * 가맹점 대표자별 요청 전체 리스트
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param requestBody 가맹점 대표자별 요청 전체 리스트 요청시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/van/forInstAll")
    LiveData<ApiResponse<List<ResponseForInstList>>> requestAllForInstList(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode,
            @Body RequestForInst requestBody);


    /**
     * 단말기 플랫폼 요청값으로 VAN 서비스 정보 리스트 요청
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     * @param agentCode  대리점코드
     * @param serialNo   단말기 식별값
     */
    @GET("/api/van/products")
    LiveData<ApiResponse<ResponseGetProducts>> getProducts(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("agentCode") String agentCode,
            @Query("serialNo") String serialNo
    );


    /**
     * 사전 가입정보 조회
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param serviceCode 서비스 코드
     * @param requestBody 사전 가입정보 조회시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/van/checkApplReg")
    LiveData<ApiResponse<ResponseCheckAppl>> requestCheckApplReg(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode,
            @Query("serviceCode") String serviceCode,
            @Body RequestCheckAppl requestBody);


    /**
     * 자격 요건 조회
     *
     * @param deviceId    단말기 식별자
     * @param sessionKey  세션발급시 전달받은 키값
     * @param vanCode     단말기 VAN 구분 코드
     * @param requestBody 자격 요건 조회 시 필요한 정보
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/van/checkFrcReg")
    LiveData<ApiResponse<ResponseCheckFrcReg>> requestCheckFrcReg(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanCode") String vanCode,
            @Body RequestCheckFrcReg requestBody);

    /**
     * 이전 가맹정 상세 정보
     *
     * @param deviceId    	단말기 식별자
     * @param sessionKey  	세션발급시 전달받은 키값
     * @param vanagntId	 	VAN 사업자번호
     * @param agentCode 	대리점코드
     * @param termId    	단말기 ID
     */
    @GET("/api/van/getApplRegInfo")
    LiveData<ApiResponse<ResponseGetApplRegInfo>> requestGetApplRegInfo(
            @Header("DeviceId") String deviceId,
            @Header("SessionKey") String sessionKey,
            @Query("vanagntId") String vanagntId,
            @Query("agentCode") String agentCode,
            @Query("termId") String termId
    );
}
