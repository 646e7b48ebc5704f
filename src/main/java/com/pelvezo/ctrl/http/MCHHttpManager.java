/*
 * Holds one process-wide Retrofit instance and exposes the ApiServers proxy created from it. The
 * instance is built with the converter from MCHGsonConverterFactory, the RxJava call adapter and a
 * shared OkHttpClient. Callers go through getInstance(), then getApiServers().
 */
package com.pelvezo.ctrl.http;

import com.pelvezo.app.base.PelveZoApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class MCHHttpManager<T extends ModlesBase> {

    private Retrofit retrofit;
    private ApiServers apiServers;
    private static volatile MCHHttpManager httpManager;
    PelveZoApplication m_context;
    private static final String baseUrl = "http://api.shop.example/";

    /**
     * Connections give up after 15 seconds. LogInterceptor is a network interceptor, so it sees
     * only requests that reach the network.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addNetworkInterceptor(new LogInterceptor())
            .build();

    private MCHHttpManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MCHGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
        apiServers = retrofit.create(ApiServers.class);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApiServers getApiServers() {
        return apiServers;
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * racing on first use, so only one instance is created.
     */
    public static MCHHttpManager getInstance() {
        if (httpManager == null) {
            synchronized (MCHHttpManager.class) {
                if (httpManager == null) {
                    httpManager = new MCHHttpManager();
                }
            }
        }
        return httpManager;
    }
}
