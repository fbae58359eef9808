/*
 * Custom top bar with a back button, logo and title, inflated and bound in the constructor. By
 * default the back button forwards to the activity given through setActivity, and
 * setBackButtonClick can replace that handler. The logo, background colour and height come from
 * the application's store info, theme configs and a fixed dp height.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.utils.AppUtils;

/** A shop logo is the name of a bundled drawable (the store info's storeLogo), so nothing is fetched. */
public class HomeActionBar extends LinearLayout {
    private static final int HEIGHT_DP = 56;

    @BindView(R.id.view_home_action_bar_back)
    TextView btnBack;
    @BindView(R.id.view_home_action_bar_logo)
    ImageView ivLogo;
    @BindView(R.id.view_home_action_bar_title)
    TextView tvTitle;

    private BaseActivity activity;

    public HomeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_home_action_bar, this);
        ButterKnife.bind(this);
        // Null check: a tap before setActivity is called does nothing.
        btnBack.setOnClickListener(v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void showLogo() {
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        if (storeInfo != null) {
            updateShopLogo(storeInfo.getStoreLogo());
        }
        // Made visible even when the store info is null or the name matches no drawable; the view
        // then keeps whatever image it already had.
        ivLogo.setVisibility(VISIBLE);
    }

    public void updateShopLogo(String shopLogo) {
        // getIdentifier returns 0 for a name with no matching drawable, and null is mapped to 0
        // here too; either way the image is left unchanged.
        int resId = shopLogo == null ? 0
                : getResources().getIdentifier(shopLogo, "drawable", getContext().getPackageName());
        if (resId != 0) {
            ivLogo.setImageResource(resId);
        }
    }

    /** The bar has no profile or search button, so there is nothing to hide. */
    public void disableProfileButton() {
    }

    public void hideButtonSearch() {
    }

    public void applyShopThemeMobileConfigs() {
        setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    public void setupHeightWithNoStatusBar() {
        // getLayoutParams() must be non-null, so this needs the bar to sit in a parent. At density
        // 2.0 this gives 56 × 2 = 112 px, and the top padding is cleared.
        getLayoutParams().height = AppUtils.dpToPixel(HEIGHT_DP, getContext());
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    public void showTitleAndBackButton(String title) {
        tvTitle.setText(title);
        btnBack.setVisibility(VISIBLE);
    }

    public void setBackButtonClick(View.OnClickListener listener) {
        // Replaces the constructor's listener, so the activity set through setActivity is no
        // longer called on a tap.
        btnBack.setOnClickListener(listener);
    }
}
