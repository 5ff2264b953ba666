package com.lanvonor.ods.network.api.service;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseLogin;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This declares the same path, header and types as UserLoginService. A change to either interface
 * is not reflected in the other.
 */
public interface UserLoginServiceQVAN {
    /**
     * 사용자 로그인
     *
     * @param deviceId    단말기 식별자
     * @param requestBody 사용자 로그인 요청시 필요한 parameter
     */

    @POST("/api/user/login")
    LiveData<ApiResponse<ResponseLogin>> loginUser(@Header("DeviceId") String deviceId, @Body RequestLoginBody requestBody);
}
