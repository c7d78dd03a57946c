/*
 * Builds the Retrofit stack used by the API layer: an OkHttp client with basic request logging and
 * fixed connect, read and write timeouts, plus a Gson converter with an ISO-style date pattern.
 * Each call constructs everything anew, so createApiService and ErrorUtils never share a client
 * instance.
 */
package com.raltano.snp.rmscustomerservices.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String API_BASE_URL = "https://service.example/app/api/";

    public static Retrofit createRetrofit() {

        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(logger);
        httpClient.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(14, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(System.getProperty("api.base.url", API_BASE_URL))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit;
    }

    public static ApiService createApiService() {
        return createRetrofit().create(ApiService.class);
    }
}
