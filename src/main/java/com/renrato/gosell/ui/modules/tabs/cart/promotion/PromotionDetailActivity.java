/*
 * Screen that shows one discount code's name and conditions. onCreate binds the views and takes
 * the shop id from the app's theme configs and the discount id from the intent extra. It then
 * requests the code's detail asynchronously. A 2xx response with a body fills both text views, an
 * error or empty body shows a generic error toast, and a transport failure shows the no-connection
 * toast.
 */
package com.renrato.gosell.ui.modules.tabs.cart.promotion;

import android.os.Bundle;
import android.widget.TextView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountCodeModel;
import com.renrato.gosell.ui.widget.GoSellToast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionDetailActivity extends BaseActivity {

    @BindView(R.id.activity_promotion_detail_tv_name)
    TextView tvName;
    @BindView(R.id.activity_promotion_detail_tv_conditions)
    TextView tvConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        // Must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);

        long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        // Falls back to -1 when the extra is missing, and the request is still sent with that id.
        long discountId = getIntent().getLongExtra("DISCOUNT_CODE", -1);
        RestClient.getApi().getDiscountCodeDetail(storeId, discountId).enqueue(new Callback<DiscountCodeModel>() {
            @Override
            public void onResponse(Call<DiscountCodeModel> call, Response<DiscountCodeModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DiscountCodeModel code = response.body();
                    // The format string receives the code first and the name second.
                    tvName.setText(getString(R.string.apply_discount_code_line, code.getCode(), code.getName()));
                    tvConditions.setText(code.getConditions());
                } else {
                    GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<DiscountCodeModel> call, Throwable t) {
                GoSellToast.shortMessage(R.string.general_no_internet_connection);
            }
        });
    }
}
