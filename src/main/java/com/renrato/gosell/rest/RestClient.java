/*
 * Hands out a shared Retrofit implementation of GoSellApi, plus a callback adapter. getApi reads
 * the base URL on every call and rebuilds the client only when the URL has changed, so a changed
 * property takes effect on the next call. The OkHttp interceptor adds the cached user's access
 * token as a bearer header at request time, so a login made after the client is built still
 * applies. Callbacks from enqueue are posted to the main looper.
 */
package com.renrato.gosell.rest;

import android.os.Handler;
import android.os.Looper;

import com.renrato.gosell.BuildConfig;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.utils.AppUtils;

import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base URL: the system property gosell.api.url when set (runs and tests use it), else
 * BuildConfig.API_DEVELOPMENT.
 */
public class RestClient {
    private static GoSellApi api;
    private static String apiUrl;

    public static synchronized GoSellApi getApi() {
        String url = System.getProperty("gosell.api.url", BuildConfig.API_DEVELOPMENT);
        // Rebuilds when nothing has been built yet or the URL differs from the one api was built
        // with; synchronized keeps two threads from racing on api and apiUrl.
        if (api == null || !url.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // The user is read for each request, not once, so the header follows the current
                // cached user; with no user or no token the request goes out unchanged.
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

    /** A callback that hands on the body of a 2xx answer, else null (also when the backend can't be reached). */
    public static <T> Callback<T> bodyOrNull(Consumer<T> consumer) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The status and error body of a non-2xx answer are dropped here; RestError.from
                // keeps them when a caller needs them.
                consumer.accept(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                consumer.accept(null);
            }
        };
    }
}
