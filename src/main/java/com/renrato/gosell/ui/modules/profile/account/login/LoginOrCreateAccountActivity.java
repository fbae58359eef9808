package com.renrato.gosell.ui.modules.profile.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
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
 * Stand-in for the shop's sign-in, which is not rebuilt here. screen_type 0 (log in) and 1 (create
 * an account) both sign in as the backend replacement's customer (GoSellApi.signIn()), cache that
 * user, set RESULT_OK and close.
 */
public class LoginOrCreateAccountActivity extends BaseActivity {

    @BindView(R.id.activity_login_or_create_account_tv_status)
    TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_create_account);
        ButterKnife.bind(this);
        boolean createAccount = getIntent().getIntExtra("screen_type", 0) == 1;
        tvStatus.setText(createAccount ? R.string.login_stand_in_creating_account : R.string.login_stand_in_signing_in);

        RestClient.getApi().signIn().enqueue(new Callback<GoSellUser>() {
            @Override
            public void onResponse(Call<GoSellUser> call, Response<GoSellUser> response) {
                if (response.isSuccessful()) {
                    AppUtils.setGoSellUserCache(response.body());
                    setResult(Activity.RESULT_OK);
                } else {
                    GoSellToast.shortMessage(RestError.from(response).getMessage());
                }
                finish();
            }

            @Override
            public void onFailure(Call<GoSellUser> call, Throwable t) {
                GoSellToast.shortMessage(t.getMessage());
                finish();
            }
        });
    }
}
