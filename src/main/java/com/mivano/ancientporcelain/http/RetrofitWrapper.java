/*
 * Builds one Retrofit client on OkHttp with a 15-second connect timeout and a 30-second read
 * timeout, Gson body conversion and RxJava 2 call adapters. create hands out service proxies from
 * it. getInstance keeps a single shared wrapper and rebuilds it only when asked for a different
 * base URL.
 */
package com.mivano.ancientporcelain.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapper {
    private static RetrofitWrapper instance;
    /**
     * Kept so getInstance can tell whether the cached client was built for the requested URL.
     */
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitWrapper(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL that does not end in '/', so the constructor throws for such
        // input.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so that two threads cannot both see no instance and each build one.
     */
    public static synchronized RetrofitWrapper getInstance(String baseUrl) {
        // Example: getInstance(A) twice returns the same wrapper; getInstance(B) replaces it, and
        // a later getInstance(A) builds a new one again.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitWrapper(baseUrl);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
