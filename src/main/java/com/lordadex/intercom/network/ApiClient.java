package com.lordadex.intercom.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.ApiClientProvider;

/**
 * Singleton that provides a configured Retrofit + OkHttp client.
 *
 * Use ApiClient.INSTANCE.getApiService() anywhere in the app.
 */
public final class ApiClient {
    /**
     * Created before the static block runs; the interceptor only reads it when a request is made,
     * by which time it is set.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    private static final String BASE_URL = "https://service.example/";

    /**
     * Shared by every request; null means no Authorization header is sent.
     */
    private static String authToken;

    private static final HttpLoggingInterceptor loggingInterceptor;
    private static final okhttp3.OkHttpClient okHttpClient;
    private static final Lazy retrofitDelegate;
    private static final Lazy apiServiceDelegate;

    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC level logs only each request and response line, so no body (passwords, tokens)
        // reaches the log.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            // Add auth headers to every request
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    // addHeader appends, so a header the caller already set on the request is sent
                    // twice rather than replaced.
                    Request.Builder newRequest = chain.request().newBuilder()
                        .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36 DoorbellApp/1.0")
                        .addHeader("Accept", "application/json");
                    // Read on each request, so a setAuthToken call applies to the next request
                    // without rebuilding the client.
                    String token = ApiClient.INSTANCE.getAuthToken();
                    if (token != null) {
                        newRequest.addHeader("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(newRequest.build());
                }
            })
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build();
        // Both are created on first access
        retrofitDelegate = LazyKt.lazy(new ApiClientProvider((byte) 0));
        apiServiceDelegate = LazyKt.lazy(new ApiClientProvider((byte) 1));
    }

    private ApiClient() {
    }

    public final ApiService getApiService() {
        return (ApiService) apiServiceDelegate.getValue();
    }

    public final String getAuthToken() {
        return authToken;
    }

    public final void setAuthToken(String token) {
        authToken = token;
    }

    // Builds a new Retrofit instance on each call
    public static Retrofit createRetrofit() {
        // Shares the single OkHttpClient, so timeouts, logging and headers match the lazily cached
        // instance.
        return new Retrofit.Builder().baseUrl(System.getProperty("intercom.api.url", BASE_URL)).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    // Creates a new service from the shared Retrofit instance on each call
    public static ApiService createApiService() {
        // Uses the lazily created Retrofit, unlike createRetrofit, which builds a new one
        // each time.
        return ApiClient.INSTANCE.getRetrofit().create(ApiService.class);
    }

    private final Retrofit getRetrofit() {
        return (Retrofit) retrofitDelegate.getValue();
    }
}
