/*
 * Builds Retrofit instances that share a LiveData call adapter factory and differ in body
 * converter and HTTP client. Each factory method creates a fresh OkHttpClient with a logging
 * interceptor at level NONE and 60-second connect and read timeouts; the interceptor variants also
 * append a caller-supplied interceptor. The converter is one of the two crypto Gson converters,
 * plain Gson, or none, and that choice decides how request and response bodies are encoded.
 */
package com.lanvonor.ods.network.api;

import com.lanvonor.ods.network.api.call.LiveDataCallAdapterFactory;
import com.lanvonor.ods.network.api.converter.CryptoGsonConverterFactory;
import com.lanvonor.ods.network.api.converter.CryptoGsonConverterFactoryQVAN;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Level NONE logs nothing; raising it to BODY would log full request and response bodies.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpBuilder.addInterceptor(logInterceptor);
        // No write timeout is set, so OkHttp's default applies to writes.
        okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);

        return okHttpBuilder.build();
    }

    private static OkHttpClient createOkHttpClientWithInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpBuilder.addInterceptor(logInterceptor);
        okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);

        // A null interceptor is skipped, which makes the client match createOkHttpClient. A
        // non-null one is added after the logging interceptor and so sees each request after it in
        // the chain.
        if(interceptor != null) {
            okHttpBuilder.addInterceptor(interceptor);
        }
        return okHttpBuilder.build();
    }


    public static Retrofit createCryptoJsonAdapter(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .addConverterFactory(CryptoGsonConverterFactory.create())
                .client(createOkHttpClient())
                .build();
    }

    public static Retrofit createCryptoJsonAdapterQVAN(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .addConverterFactory(CryptoGsonConverterFactoryQVAN.create())
                .client(createOkHttpClient())
                .build();
    }

    /**
     * Has no converter factory, so only Retrofit's built-in body types such as ResponseBody and
     * Void can be used.
     */
    public static Retrofit createDefaultAdapterWithInterceptor(String baseUrl, Interceptor interceptor) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .client(createOkHttpClientWithInterceptor(interceptor))
                .build();
    }

    public static Retrofit createJsonAdapter(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createOkHttpClient())
                .build();
    }

    public static Retrofit createJsonAdapterWithInterceptor(String baseUrl, Interceptor interceptor) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createOkHttpClientWithInterceptor(interceptor))
                .build();
    }
}
