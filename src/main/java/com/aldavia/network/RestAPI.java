/*
 * Builds a Retrofit instance for the region's main URL, using Gson for bodies and RxJava call
 * adapters.
 */
package com.aldavia.network;

import com.aldavia.RegionInfo.mb_RegionInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the main API host, signing each request with the given interceptor.
 */
public class RestAPI {

    /**
     * Each call creates a new OkHttp client and Retrofit instance; a null interceptor gives a
     * client without one.
     */
    public static Retrofit getRetrofitAdapter(Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        // Retrofit rejects a base URL whose path does not end in "/", hence the appended slash.
        return new Retrofit.Builder()
                .baseUrl(mb_RegionInfo.getInstance().GetMainUrl() + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
