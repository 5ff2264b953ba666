/*
 * Declares the logout endpoint: a POST to /api/user/logout with no request body, which names the
 * session to end only through the DeviceId and SessionKey headers and returns its reply as
 * LiveData of ApiResponse.
 */
package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.response.ResponseLogout;

import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserLogoutService {
    /**
     * 로그아웃
     *
     * @param deviceId   단말기 식별자
     * @param sessionKey 세션발급시 전달받은 키값
     */
    @POST("/api/user/logout")
    LiveData<ApiResponse<ResponseLogout>> logoutUser(@Header("DeviceId") String deviceId, @Header("SessionKey") String sessionKey);
}
