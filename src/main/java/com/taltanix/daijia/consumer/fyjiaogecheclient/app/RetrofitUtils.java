/*
 * Builds one shared RestAdapter on the first create call and reuses it to produce implementations
 * of Retrofit interfaces such as ApiService.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import retrofit.RestAdapter;

/**
 * 生成Retrofit接口的实现
 */
public class RetrofitUtils {

    private static final String HOST = "http://client.example";

    private static RestAdapter restAdapter;

    public static <T> T create(Class<T> service) {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder().setEndpoint(HOST).build();
        }
        return restAdapter.create(service);
    }
}
