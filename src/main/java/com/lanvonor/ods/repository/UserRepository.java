/*
 * Handles login, logout, merchant email verification and agent seal lookups by combining the user
 * DAO, the login, logout and user web services, and AuthManager. Network calls go through
 * NetworkResource: createCall builds the request, and for login and logout saveCallResult receives
 * the response headers and body. Login stores a LoginResultEntity and initialises AuthManager with
 * the session key and first Set-Cookie value. authEmail, checkAuthCode and logoutUser read the
 * device id and session key back from AuthManager, so they depend on a prior login. Logout deletes
 * the stored login result and clears AuthManager.
 */
package com.lanvonor.ods.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.database.dao.UserDao;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.UserLoginService;
import com.lanvonor.ods.network.api.service.UserLoginServiceQVAN;
import com.lanvonor.ods.network.api.service.UserLogoutService;
import com.lanvonor.ods.network.api.service.UserService;
import com.lanvonor.ods.network.data.request.RequestAuthEmailBody;
import com.lanvonor.ods.network.data.request.RequestCheckAuthCodeBody;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.network.data.response.ResponseLogout;
import com.lanvonor.ods.repository.resource.DatabaseResource;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.utils.VanLog;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * User Repository
 * 로그인 / 로그아웃 / 대리점 서명 이미지 /
 */
public class UserRepository {
    /**
     * Single shared instance, created in getInstance.
     */
    private static UserRepository instance;

    private final UserDao userDao;
    private final UserLoginService userLoginService;
    private final UserLogoutService userLogoutService;
    private final UserService userService;

    private final AuthManager authManager;
    private final AppExecutors appExecutors;

    private UserRepository(VansDB database, UserLoginService userLoginService, UserLoginServiceQVAN userLoginServiceQvan,
            UserLogoutService userLogoutService, UserService userService, AuthManager authManager,
            AppExecutors appExecutors) {
        userDao = database.userDao();
        this.userLoginService = userLoginService;
        this.userLogoutService = userLogoutService;
        this.userService = userService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Builds the repository with the six-argument constructor below; the arguments from the first
     * call win, and later calls return that same instance. Creation is locked on the AppRepository
     * class object.
     */
    public static UserRepository getInstance(final VansDB db, final UserLoginService userLoginService,
            final UserLogoutService userLogoutService, final UserService userService, final AuthManager authManager,
            final AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new UserRepository(db, userLoginService, userLogoutService, userService,
                            authManager, appExecutors);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor getInstance uses; it stores the DAO from the database along with the
     * services, AuthManager and executors.
     */
    private UserRepository(VansDB database, UserLoginService userLoginService, UserLogoutService userLogoutService,
            UserService userService, AuthManager authManager, AppExecutors appExecutors) {
        userDao = database.userDao();
        this.userLoginService = userLoginService;
        this.userLogoutService = userLogoutService;
        this.userService = userService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * 가맹점 인증 메일 발송
     * @param langType              언어 타입
     * @return LiveData ResponseBody
     */
    public LiveData<Resource<ResponseBody>> authEmail(final String langType) {
        // Sends the mail request with the device id and session key from AuthManager and a body
        // carrying the language type.
        return new NetworkResource<ResponseBody>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                return userService.authEmail(authManager.getDeviceId(), authManager.getSessionKey(), new RequestAuthEmailBody(langType));
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * 가맹점 인증 번호 검증
     * @param authCode  인증번호
     * @return LiveData ResponseBody
     */
    public LiveData<Resource<ResponseBody>> checkAuthCode(final String authCode) {
        return new NetworkResource<ResponseBody>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                // Checks the code the user entered against the server, using the same device id
                // and session key headers as authEmail.
                return userService.checkAuthCode(authManager.getDeviceId(), authManager.getSessionKey(), new RequestCheckAuthCodeBody(authCode));
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * Observes the seal row matching the VAN code and branch code.
     */
    public LiveData<Resource<AgentSealEntity>> getAgentSealInfo(final String vanCode, final String branchCode) {
        return new DatabaseResource<AgentSealEntity>() {
            @NonNull
            @Override
            protected LiveData<AgentSealEntity> loadFromDb() {
                return userDao.getAgentSealInfo(vanCode, branchCode);
            }
        }.asLiveData();
    }

    /**
     * Runs on the caller's thread; the second key is named userId here and branchCode in
     * getAgentSealInfo, and both are passed as the DAO's second argument.
     */
    public AgentSealEntity getAgentSealInfoSync(String vanCode, String userId) {
        return userDao.getAgentSealInfoSync(vanCode, userId);
    }

    /**
     * 로그인 세션 정보 가져오기
     * @return LiveData LoginResultEntity
     */
    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return new DatabaseResource<LoginResultEntity>() {
            @NonNull
            @Override
            protected LiveData<LoginResultEntity> loadFromDb() {
                return userDao.getLoginResult();
            }
        }.asLiveData();
    }

    public LoginResultEntity getLoginSessionInfoSync() {
        return userDao.getLoginResultSync();
    }

    /**
     * Inserts on the caller's thread.
     */
    public void insertAgentSignInfoSync(AgentSealEntity agentSealEntity) {
        userDao.insertAgentSignInfo(agentSealEntity);
    }

    /**
     * 로그인
     * @param requestLoginBody RequestLoginBody
     * @return LiveData ResponseLogin
     */
    public LiveData<Resource<ResponseLogin>> loginUser(final Context context, final RequestLoginBody requestLoginBody) {
        return new NetworkResource<ResponseLogin>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseLogin>> createCall() {
                VanLog.log("d", "login deviceId: " + authManager.getDeviceId());
                // Login needs only the device id and the request body; no session key exists yet.
                return userLoginService.loginUser(authManager.getDeviceId(), requestLoginBody);
            }

            @Override
            protected void saveCallResult(@Nullable Map<String, List<String>> headers,
                                          @NonNull ResponseLogin response) {
                VanLog.log("d", "ResponseLogin : " + response.toString());
                VanLog.log("i", "ResponseLogin : " + response.toString());

                // Combines the server response with the VAN code and user id taken from the
                // request before storing it as the login result row.
                LoginResultEntity loginResultEntity = VoMapper.toLoginResultEntity(response, requestLoginBody.getVanCd(), requestLoginBody.getUserId());
                userDao.insertLoginResult(loginResultEntity);

                // first Set-Cookie value is kept as the session cookie
                List<String> cookies = headers.get("Set-Cookie");
                // For example, a header list of ["SID=a; Path=/", "X=b"] yields "SID=a; Path=/",
                // and no Set-Cookie header yields null.
                String cookie = cookies != null ? String.valueOf(cookies.get(0)) : null;

                // The VAN code string is converted to its type with VanCode.toVanCodeType, and the
                // session key and the timestamp each fill two consecutive parameters of
                // AuthManager.init.
                authManager.init(context, VanCode.toVanCodeType(requestLoginBody.getVanCd()), authManager.getDeviceId(), requestLoginBody.getUserId(), response.getStrSalrCd(),
                        response.getStrAgnCd(), response.getSessionKey(), response.getSessionKey(), cookie, response.getTimestamp(), response.getTimestamp());
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseLogin>> loginUserQvan(final Context context, final RequestLoginBody requestLoginBody) {
        return new NetworkResource<ResponseLogin>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseLogin>> createCall() {
                return null;
            }

            @Override
            protected void saveCallResult(@Nullable Map<String, List<String>> headers,
                                          @NonNull ResponseLogin response) {
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * 로그아웃
     * @return LiveData ResponseLogout
     */
    public LiveData<Resource<ResponseLogout>> logoutUser() {
        return new NetworkResource<ResponseLogout>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseLogout>> createCall() {
                // Sends the device id and session key that login stored in AuthManager.
                return userLogoutService.logoutUser(authManager.getDeviceId(), authManager.getSessionKey());
            }

            @Override
            protected void saveCallResult(@Nullable Map<String, List<String>> headers,
                                          @NonNull ResponseLogout response) {
                // Removes the stored login row, then clears AuthManager, so observers of
                // getLoginSessionInfo see the session disappear and later calls no longer carry
                // the old session key.
                userDao.deleteLoginReseult();
                authManager.clear();
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }
}
