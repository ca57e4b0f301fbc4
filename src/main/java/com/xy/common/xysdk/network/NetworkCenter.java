/*
 * Lazily builds one Retrofit client with Gson parsing and RxJava call adapting, and hands out
 * service proxies from it. The base URL is fixed when instance() first runs.
 */
package com.xy.common.xysdk.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 入口；系统属性 xy.portal.url 可把全部请求指向另一台平台服务器
 */
public class NetworkCenter {
    public static final String BASE_URL = "https://www.gameportal.example/";
    private static NetworkCenter sInstance;
    private final Retrofit retrofit;

    private NetworkCenter() {
        // Retrofit rejects a base URL whose path does not end in a slash, so any xy.portal.url
        // override must end with one.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("xy.portal.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static NetworkCenter instance() {
        if (sInstance == null) {
            sInstance = new NetworkCenter();
        }
        return sInstance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
