package com.renrato.gosell.rest;

import android.os.Handler;
import android.os.Looper;

import com.renrato.gosell.BuildConfig;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend API. The base URL is the system property gosell.api.url when it is set (it
 * points runs and tests at the backend replacement), else BuildConfig.API_DEVELOPMENT. The client is
 * built again when that property changes. Callbacks run on the main thread, and every call carries
 * the cached user's token.
 */
public class RestClient {
    private static GoSellApi api;
    private static String apiUrl;

    public static synchronized GoSellApi getApi() {
        String url = System.getProperty("gosell.api.url", BuildConfig.API_DEVELOPMENT);
        if (api == null || !url.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                GoSellUser user = AppUtils.getGoSellUserCache();
                if (user != null && user.getAccessToken() != null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + user.getAccessToken()).build();
                }
                return chain.proceed(request);
            }).build();
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GoSellApi.class);
            apiUrl = url;
        }
        return api;
    }
}
