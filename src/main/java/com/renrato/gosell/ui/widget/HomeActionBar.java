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

/**
 * The screens' top bar: back button, shop logo, title, search and profile buttons. A shop logo is
 * the name of a drawable bundled with the app (the store info's storeLogo), so it is shown
 * without any fetch.
 */
public class HomeActionBar extends LinearLayout {
    private static final int HEIGHT_DP = 56;

    @BindView(R.id.view_home_action_bar_back)
    TextView btnBack;
    @BindView(R.id.view_home_action_bar_logo)
    ImageView ivLogo;
    @BindView(R.id.view_home_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.view_home_action_bar_search)
    TextView btnSearch;
    @BindView(R.id.view_home_action_bar_profile)
    TextView btnProfile;

    private BaseActivity activity;

    public HomeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_home_action_bar, this);
        ButterKnife.bind(this);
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
        ivLogo.setVisibility(VISIBLE);
    }

    public void updateShopLogo(String shopLogo) {
        int resId = shopLogo == null ? 0
                : getResources().getIdentifier(shopLogo, "drawable", getContext().getPackageName());
        if (resId != 0) {
            ivLogo.setImageResource(resId);
        }
    }

    public void disableProfileButton() {
        btnProfile.setVisibility(GONE);
    }

    public void hideButtonSearch() {
        btnSearch.setVisibility(GONE);
    }

    public void applyShopThemeMobileConfigs() {
        setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    /**
     * Gives the bar its own height, with no room kept for a status bar above it.
     */
    public void setupHeightWithNoStatusBar() {
        getLayoutParams().height = AppUtils.dpToPixel(HEIGHT_DP, getContext());
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    public void showTitleAndBackButton(String title) {
        tvTitle.setText(title);
        btnBack.setVisibility(VISIBLE);
    }

    public void setBackButtonClick(View.OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }
}
