package com.renrato.gosell.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The cart tab with its item count; with no user cached yet, it first takes the guest account. */
public class MainActivity extends BaseActivity {

    @BindView(R.id.activity_main_tv_cart_badge)
    TextView tvCartBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        if (AppUtils.getGoSellUserCache() != null) {
            showCartTab();
        } else {
            RestClient.getApi().loginAsGuest().enqueue(new Callback<GoSellUser>() {
                @Override
                public void onResponse(Call<GoSellUser> call, Response<GoSellUser> response) {
                    if (response.isSuccessful()) {
                        AppUtils.setGoSellUserCache(response.body());
                        showCartTab();
                    } else {
                        GoSellToast.shortMessage(RestError.from(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<GoSellUser> call, Throwable t) {
                    GoSellToast.shortMessage(t.getMessage());
                }
            });
        }
    }

    /** The cart fragment needs a cached user, so it is added only once one is cached. */
    private void showCartTab() {
        if (getSupportFragmentManager().findFragmentById(R.id.activity_main_fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_fl_container, new ProductShoppingCartFragment())
                    .commit();
        }
    }

    public void updateProductShoppingCartBadge(int count) {
        tvCartBadge.setText(String.valueOf(count));
        tvCartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
