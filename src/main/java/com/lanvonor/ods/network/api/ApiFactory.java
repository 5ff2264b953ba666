/*
 * Creates Retrofit service proxies, each bound to a base URL and to one kind of RetrofitFactory
 * adapter. Most business services use the crypto Gson converter, the QVAN etc and phone-auth
 * services use the QVAN crypto converter, AppService and both login services use plain Gson, and
 * the file services get clients that take a caller interceptor. Each call builds a new Retrofit
 * and a new OkHttpClient, so callers that want to reuse connections must keep the returned
 * service. The adapter chosen decides how bodies are encoded, so moving a service to another
 * method changes its wire format.
 */
package com.lanvonor.ods.network.api;

import com.lanvonor.ods.network.api.service.AppService;
import com.lanvonor.ods.network.api.service.BizManagerService;
import com.lanvonor.ods.network.api.service.EtcService;
import com.lanvonor.ods.network.api.service.EtcServiceQVAN;
import com.lanvonor.ods.network.api.service.FileDownloadService;
import com.lanvonor.ods.network.api.service.FileUploadService;
import com.lanvonor.ods.network.api.service.FormService;
import com.lanvonor.ods.network.api.service.NoticeService;
import com.lanvonor.ods.network.api.service.PhoneAuthServiceQVAN;
import com.lanvonor.ods.network.api.service.TaskService;
import com.lanvonor.ods.network.api.service.UserLoginService;
import com.lanvonor.ods.network.api.service.UserLoginServiceQVAN;
import com.lanvonor.ods.network.api.service.UserLogoutService;
import com.lanvonor.ods.network.api.service.UserService;
import com.lanvonor.ods.network.api.service.VanService;

import okhttp3.Interceptor;

public class ApiFactory {

    public static AppService createAppService(String baseUrl) {
        // Plain Gson adapter: bodies are read and written as JSON with no crypto converter.
        return RetrofitFactory.createJsonAdapter(baseUrl)
                .create(AppService.class);
    }

    public static BizManagerService createBizManagerService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(BizManagerService.class);
    }

    public static EtcService createEtcService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(EtcService.class);
    }

    public static EtcServiceQVAN createEtcServiceQVAN(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapterQVAN(baseUrl)
                .create(EtcServiceQVAN.class);
    }

    public static FileDownloadService createFileDownloadService(String baseUrl, Interceptor interceptor) {
        // Uses no converter, so the download methods are limited to Retrofit's built-in body
        // types; the interceptor may be null.
        return RetrofitFactory.createDefaultAdapterWithInterceptor(baseUrl, interceptor)
                .create(FileDownloadService.class);
    }

    public static FileUploadService createFileUploadService(String baseUrl, Interceptor interceptor) {
        // Takes the same interceptor hook as downloads but adds Gson, so JSON upload responses are
        // parsed.
        return RetrofitFactory.createJsonAdapterWithInterceptor(baseUrl, interceptor)
                .create(FileUploadService.class);
    }

    public static FormService createFormService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(FormService.class);
    }

    public static NoticeService createNoticeService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(NoticeService.class);
    }

    public static PhoneAuthServiceQVAN createPhoneAuthServiceQVAN(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapterQVAN(baseUrl)
                .create(PhoneAuthServiceQVAN.class);
    }

    public static TaskService createTaskService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(TaskService.class);
    }

    public static UserLoginService createUserLoginService(String baseUrl) {
        return RetrofitFactory.createJsonAdapter(baseUrl)
                .create(UserLoginService.class);
    }

    public static UserLoginServiceQVAN createUserLoginServiceQVAN(String baseUrl) {
        // Uses plain Gson like the main login service, not the QVAN crypto converter used by the
        // other QVAN services.
        return RetrofitFactory.createJsonAdapter(baseUrl)
                .create(UserLoginServiceQVAN.class);
    }

    public static UserLogoutService createUserLogoutService(String baseUrl) {
        // Logout uses the crypto converter, unlike the two login services.
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(UserLogoutService.class);
    }

    public static UserService createUserService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(UserService.class);
    }

    public static VanService createVanService(String baseUrl) {
        return RetrofitFactory.createCryptoJsonAdapter(baseUrl)
                .create(VanService.class);
    }
}
