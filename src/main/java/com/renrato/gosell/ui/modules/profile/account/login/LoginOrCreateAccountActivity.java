/*
 * Signs in through the REST API as soon as the screen is created, without setting any layout, and
 * reports the outcome to whoever started it. On success the returned user is stored in the
 * app-wide user cache and the result becomes RESULT_OK. On an HTTP error or a network failure a
 * short toast shows the message and no result is set, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package com.renrato.gosell.ui.modules.profile.account.login;

import android.app.Activity;
import android.os.Bundle;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the shop's sign-in: both screen types sign in as the backend replacement's
 * customer, cache that user and close with RESULT_OK.
 */
public class LoginOrCreateAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrofit's enqueue runs the request off the main thread and on Android delivers both
        // callbacks back on it, so setResult, finish and the toast can run inside them.
        RestClient.getApi().signIn().enqueue(new Callback<GoSellUser>() {
            @Override
            public void onResponse(Call<GoSellUser> call, Response<GoSellUser> response) {
                if (response.isSuccessful()) {
                    AppUtils.setGoSellUserCache(response.body());
                    setResult(Activity.RESULT_OK);
                } else {
                    GoSellToast.shortMessage(RestError.from(response).getMessage());
                }
                // finish is reached on both branches, so the screen never stays open once a
                // response arrives.
                finish();
            }

            @Override
            public void onFailure(Call<GoSellUser> call, Throwable t) {
                // A network failure ends the same way as an HTTP error: a toast, then finish with
                // no result.
                GoSellToast.shortMessage(t.getMessage());
                finish();
            }
        });
    }
}
