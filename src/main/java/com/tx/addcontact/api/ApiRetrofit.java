/*
 * Lazily builds a single Retrofit client whose ApiService calls return RxJava Observables, with
 * bodies converted by Gson into the entity classes. The base URL is read through SharedUtil's
 * context, so SharedUtil.init must run first, as MyApplication.onCreate does.
 */
package com.tx.addcontact.api;

import com.tx.addcontact.R;
import com.weixin.tool.util.SharedUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client; the server's address is the string setting base_url.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;
    private final ApiService apiService;

    private ApiRetrofit() {
        apiService = new Retrofit.Builder()
                .baseUrl(SharedUtil.getContext().getString(R.string.base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls still build only one client.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
