/*
 * Runs the product shopping cart screen. It loads the cart through ProductShoppingCartViewModel,
 * turns it into rows for ShoppingCartListingAdapter, and keeps the bottom bar in step with the
 * adapter's checkout items: totals, discount, point redemption, VAT, earned points and debt. Each
 * server call starts in a private method, and its result returns as a one-shot LiveData event; the
 * payload's runtime type (model, RestError or String) picks a success, server-error or failure
 * handler. Pricing runs as a chain: wholesale campaign, then wholesale pricing, then membership
 * discount or coupon, followed by VAT, the point cap and earned points. All these handlers share
 * the fields for the cart, coupon, reward code, used points, VAT and discount, so the call order
 * inside each handler decides which discount ends up applied.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.shared.model.PartnerRefCodeModel;
import com.renrato.gosell.shared.model.debt.CustomerOrderSummaryModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatResponseModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.dialog.ConfirmationDialog;
import com.renrato.gosell.ui.general.event.UpdateShopLogoEvent;
import com.renrato.gosell.ui.modules.loyalty_points.LoyaltyPointViewModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.account.login.AskForLoginOrCreateNewAccountDialogFragment;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItemGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView2;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.AddUsePointDialog;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.ApplyDiscountDialog;
import com.renrato.gosell.ui.modules.tabs.cart.promotion.PromotionDetailActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.ui.widget.ShoppingCartListingItemDecorator;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen fragment that is also the adapter's listener for edits, deletes, checkbox taps and total
 * changes, and the swipe-to-refresh listener. State set up in initView (view models, adapter,
 * dialogs) is assumed present by most later callbacks.
 */
public class ProductShoppingCartFragment extends BaseFragment implements
        ShoppingCartListingAdapter.ShoppingCartListingAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys read in onActivityResult for request code 1035. They restore which branch,
     * item and variation model the adapter should treat as the buy-now row the next time fillData
     * builds an adapter.
     */
    public static final String BUY_NOW_BRANCH_ID = "BUY_NOW_BRANCH_ID";
    public static final String BUY_NOW_ITEM_ID = "BUY_NOW_ITEM_ID";
    public static final String BUY_NOW_VARIATION_MODEL_ID = "BUY_NOW_VARIATION_MODEL_ID";
    public static final String NEED_TO_REFRESH = "NEED_TO_REFRESH";


    /**
     * Configured in initActionBar. It shows a title and back button only when the host is
     * ShoppingCartListingActivity; in any other host it is hidden.
     */
    @BindView(R.id.fragment_product_shopping_cart_action_bar)
    HomeActionBar mActionBarHome;

    /**
     * Bottom checkout bar. Its first layout pass after each fillData call replaces the
     * RecyclerView item decorator, so the list's spacing is tied to this view.
     */
    @BindView(R.id.fragment_product_shopping_cart_layout_checkout)
    LinearLayout rlLayoutCheckout;

    @BindView(R.id.fragment_product_shopping_cart_rc_list)
    RecyclerView rcList;

    @BindView(R.id.fragment_product_shopping_cart_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_product_shopping_cart_iv_toggle_order_summary)
    ImageView ivToggleOrderSummaryView;

    @BindView(R.id.cart_empty_layout)
    RelativeLayout emptyLayout;

    /**
     * Price block in the bottom bar. It is shown whenever the cart has items and hidden in every
     * empty-cart branch.
     */
    @BindView(R.id.fragment_product_shopping_cart_group_checkout_price)
    RelativeLayout groupCheckoutPrice;

    @BindView(R.id.fragment_product_shopping_cart_group_earning_point)
    RelativeLayout layoutEarningPoint;

    @BindView(R.id.fragment_product_shopping_cart_tv_total)
    TextView tvTotal;
    @BindView(R.id.fragment_product_shopping_cart_tv_earning_point)
    TextView tvEarningPoint;

    @BindView(R.id.llWholesaleContainer)
    LinearLayout llWholesaleContainer;
    @BindView(R.id.tvWholesale)
    TextView tvWholesale;

    @BindView(R.id.llContinue)
    LinearLayout btnCheckout;

    /**
     * Point redemption row. It is visible only for a logged-in user when the loyalty setting is
     * both enabled and checkouted; enableUsePoint and disableUsePoint switch its enabled state.
     */
    @BindView(R.id.llRedeemPointContainer)
    LinearLayout llRedeemPointContainer;
    @BindView(R.id.ivIconUsePoint)
    ImageView ivIconUsePoint;
    @BindView(R.id.tvUsePoint)
    TextView tvUsePoint;
    /**
     * Overlay placed over the redemption row while point use is disabled. Taps land on it instead
     * of the row, and it shows a toast only when checkout items span more than one branch.
     */
    @BindView(R.id.vCoverUsePointContainer)
    View vCoverUsePointContainer;
    @BindView(R.id.ivUsePointArrow)
    ImageView ivUsePointArrow;
    @BindView(R.id.tvAvailablePoints)
    TextView tvAvailablePoints;
    @BindView(R.id.tvAvailablePointLabel)
    TextView tvAvailablePointLabel;

    @BindView(R.id.fragment_product_shopping_cart_no_internet_connection_view)
    NoInternetConnectionView noInternetConnectionView;

    /**
     * Expandable price breakdown that receives subtotal, discount, VAT, used points and currency.
     * Its GONE/VISIBLE state decides whether the toggle expands or collapses it.
     */
    @BindView(R.id.fragment_product_shopping_cart_order_summary_view)
    OrderSummaryView2 orderSummaryView;

    /**
     * Shown only when the customer order summary returns a non-null debt amount, zero included.
     */
    @BindView(R.id.rlDebtContainer)
    RelativeLayout rlDebtContainer;

    @BindView(R.id.tvDebtAmount)
    TextView tvDebtAmount;

    @BindView(R.id.ivIconDebt)
    ImageView ivIconDebt;


    @BindView(R.id.rlToggleOrderSummary)
    RelativeLayout rlToggleOrderSummary;

    /**
     * Coupon entry row. It is hidden while a wholesale discount is applied (see
     * handleWholesaleApplied) and for an empty cart.
     */
    @BindView(R.id.llDiscountContainer)
    LinearLayout llDiscountContainer;
    @BindView(R.id.ivDiscountIcon)
    ImageView ivDiscountIcon;
    @BindView(R.id.ivDiscountArrow)
    ImageView ivDiscountArrow;
    @BindView(R.id.tvDiscountTitle)
    TextView tvDiscountTitle;
    /**
     * Clear button on the applied-coupon chip. Tapping it drops the coupon and falls back to a
     * membership discount check.
     */
    @BindView(R.id.flClearCoupon)
    FrameLayout flClearCoupon;
    @BindView(R.id.tvSelectOrInputCode)
    TextView tvSelectOrInputCode;
    @BindView(R.id.llCouponContainer)
    LinearLayout llCouponContainer;
    @BindView(R.id.tvAppliedCoupon)
    TextView tvAppliedCoupon;


    /**
     * Row list shared by reference with each adapter that fillData creates. It is rebuilt by
     * generateShoppingCartListData, and a non-empty list is the signal used to forget the buy-now
     * ids.
     */
    private final ArrayList<ShoppingCartListItemData> mData = new ArrayList<>();
    /**
     * Set to 30 dp in pixels on the bottom bar's layout pass and handed to the list decorator.
     */
    private int llLayoutCheckoutHeight = 0;

    private ShoppingCartListingItemDecorator itemDecorator;
    private ShoppingCartListingAdapter adapter;

    /**
     * Buy-now ids use -1 to mean none. Only positive values from newInstance or the activity
     * result replace it, and they are reset to -1 once the cart has rows and is refreshed or
     * edited.
     */
    private long buyNowBranchId = -1;
    private long buyNowItemId = -1;
    private long buyNowVariationModelId = -1;

    /**
     * Most recently loaded cart. onUpdateTotalPrice and onDeleteCartItemSuccess overwrite its item
     * count and total in place, and several handlers read it without a null check, so they assume
     * a cart has loaded.
     */
    private MyShoppingCartModel mMyShoppingCartModel;
    /**
     * Row of the latest edit or delete request. It is stored before the request is sent so the
     * result observers can hand it to the success or failure handler; a later request overwrites
     * it.
     */
    private ShoppingCartListItemData originalItemData;
    private ProductShoppingCartViewModel viewModel;

    /**
     * Starts at a fixed symbol and is overwritten with each cart item's currency while rows are
     * built, so the last item read decides what the order summary shows.
     */
    private String currency = "đ";
    /**
     * True while either bottom bar animation built in setupEventHandler is running or repeating;
     * set back to false at their end.
     */
    private final AtomicBoolean bottomFeaturesAnimating = new AtomicBoolean(false);
    /**
     * True while a wholesale campaign discount is applied. It blocks coupons at checkout and makes
     * checkCouponOrMembership do nothing.
     */
    private boolean applyWholesaleDiscount = false;
    /**
     * True while a membership discount is applied. Several coupon handlers keep the discount
     * summary and the item markings when it is set.
     */
    private boolean applyMembershipDiscount = false;

    /**
     * Code entered or received that has not been confirmed yet. clearAppliedCoupon empties it.
     * onResume keeps it, so the next pricing chain checks it again.
     */
    private String couponCode = "";
    /**
     * Server-confirmed coupon. It is non-null only between a coupon success and the next clear,
     * error or onResume, and its code is what checkout and earn-point requests send.
     */
    private CheckCouponResponseModel checkCouponSuccess;

    /**
     * Written from the cart model after total updates; no shown code reads it.
     */
    private double mTotalPrice = 0;
    /**
     * VAT from the last VAT check. It is added to the order total and to the price points may
     * cover, and is zeroed on VAT failure and in resetData.
     */
    private double totalVAT = 0;
    /**
     * Points the user chose to redeem. Clamped to getMaxUsePoints by calculateMaxUsePoint and
     * forced to 0 whenever point use is disabled.
     */
    private long usePoint = 0;
    /**
     * Points the user owns. Holds 0 unless the last fetch returned a positive value; it caps
     * getMaxUsePoints and gates enabling redemption.
     */
    private long availablePoints = 0;
    /**
     * Sum of the applied wholesale, coupon or membership discount. updateTotalPrice adds it back
     * to show the pre-discount subtotal.
     */
    private double totalDiscount = 0;
    /**
     * One-shot flag set by onResume and onRefresh. refreshData consumes it to delay the points
     * fetch by two seconds.
     */
    private boolean delayLoadingAvailablePoints = false;
    /**
     * Cleared by disableCoupon. While false, taps on the discount row return early without opening
     * the dialog.
     */
    private boolean enableCoupon = false;
    /**
     * Reward code set from outside through setRewardCode. The coupon handlers apply it and every
     * coupon result empties it.
     */
    private String rewardCode = "";

    private LoyaltyPointViewModel loyaltyPointViewModel;

    /**
     * Dialogs are created once. applyDiscountDialog may be set to null by clearAppliedCoupon or
     * disableCoupon and is recreated lazily wherever it is needed.
     */
    private AddUsePointDialog addUsePointDialog;
    private ApplyDiscountDialog applyDiscountDialog;

    /**
     * Builds the fragment with optional buy-now ids. Zero or negative ids leave the field at -1;
     * for example newInstance(0, 12, -1) sets only the item id.
     */
    public static ProductShoppingCartFragment newInstance(long buyNowBranchId, long buyNowItemId,
                                                          long buyNowVariationModelId) {
        ProductShoppingCartFragment fragment = new ProductShoppingCartFragment();
        if (buyNowBranchId > 0) {
            fragment.buyNowBranchId = buyNowBranchId;
        }
        if (buyNowItemId > 0) {
            fragment.buyNowItemId = buyNowItemId;
        }
        if (buyNowVariationModelId > 0) {
            fragment.buyNowVariationModelId = buyNowVariationModelId;
        }
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_product_shopping_cart;
    }

    @Override
    protected void initView(View view) {

        // Both view models are scoped to this fragment, so they and their LiveData live as long as
        // the fragment instance.
        viewModel = new ViewModelProvider(this).get(ProductShoppingCartViewModel.class);
        loyaltyPointViewModel = new ViewModelProvider(this).get(LoyaltyPointViewModel.class);

        initAddUsePointDialog();
        initApplyDiscountDialog();

        // Redemption needs a logged-in cached user plus a loyalty setting that is both enabled and
        // checkouted. The same test reappears in refreshData and enableDisableUsePoints.
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged() &&
                GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                    String.valueOf(AppUtils.getGoSellUserCache().getId()));
        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
        }

        // EventBus throws when a subscriber registers twice, so the check keeps a repeated
        // initView from failing. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initActionBar();
        setupEventHandler();

        fillData();

        // A cached user object, logged in or not, is enough to request the cart. Without one the
        // screen goes straight to the empty layout and no load is made.
        if (AppUtils.getGoSellUserCache() != null) {
            groupCheckoutPrice.setVisibility(View.GONE);
            llDiscountContainer.setVisibility(View.GONE);
            viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            groupCheckoutPrice.setVisibility(View.GONE);
            llDiscountContainer.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
            llRedeemPointContainer.setVisibility(View.GONE);
        }

        // Puts the discount icon in its no-discount size and image before any coupon result
        // arrives.
        setNoDiscountIcon();
        
        ivIconDebt.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        
        //region Register observer

        loyaltyPointViewModel.liveDataEarnedPoints.observe(this, event -> {
            // Each observer first checks the event wrapper's handled flag. LiveData replays its
            // last value to a re-attached observer, and this check stops a result from being
            // applied twice.
            if (!event.isHasBeenHandled()) {
                LoyaltyPointValueModel pointValueModel = event.getContentIfNotHandled();
                // Resets to zero first, so a null model or a zero or negative value leaves no
                // stale count; a value of -5, for example, ends up as 0.
                availablePoints = 0;
                if (pointValueModel != null && pointValueModel.value > 0) {
                    availablePoints = pointValueModel.value;
                }
                // Redemption state is recomputed right away because enableDisableUsePoints and
                // getMaxUsePoints both read availablePoints.
                enableDisableUsePoints();
                tvAvailablePoints.setText("(" +
                        BCNumberFormat.formatRoundIntegerNumber(false,
                                availablePoints) + ")");
            }
        });

        viewModel.liveDataCheckCouponResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                // Payload type chooses the handler: CheckCouponResponseModel means accepted,
                // RestError means a server error, and String carries a failure message. Any other
                // type is ignored.
                if (object instanceof CheckCouponResponseModel) {
                    onCheckCouponCodeSuccess((CheckCouponResponseModel) object);

                } else if (object instanceof RestError) {
                    onCheckCouponCodeRestError((RestError) object);

                } else if (object instanceof String) {
                    onCheckCouponCodeFail((String) object);
                }
            }
        });

        viewModel.liveDataCheckWholesaleResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                // A List payload is taken as the wholesale campaign items. The cast is unchecked,
                // so the element type depends on what the view model posts.
                if (object instanceof List) {
                    onCheckWholesaleDiscountSuccess((List<WholesaleCampaignItem>) object);
                } else if (object instanceof String) {
                    onCheckWholesaleDiscountFail((String) object);

                } else if (object instanceof RestError) {
                    onCheckWholesaleDiscountRestError((RestError) object);
                }
            }
        });

        viewModel.liveDataCheckWholesalePricingResult.observe(this, event -> {
            // Runs on every emission, even one already handled, so earlier wholesale pricing
            // markings on the rows are cleared before the new result is applied.
            if (adapter != null) {
                adapter.resetWholesalePricingApplied();
            }
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof List) {
                    onCheckWholesalePricingSuccess((List<CheckWholesalePricingResponseModel>) object);
                } else if (object instanceof String) {
                    onCheckWholesalePricingFail((String) object);

                } else if (object instanceof RestError) {
                    onCheckWholesalePricingRestError((RestError) object);
                }
            }
        });

        viewModel.liveDataMembershipDiscountResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof ResponseMembershipDiscount) {
                    onCheckMembershipDiscountSuccess((ResponseMembershipDiscount) object);
                } else if (object instanceof String) {
                    onCheckMembershipDiscountFail();

                } else if (object instanceof RestError) {
                    onCheckMembershipDiscountRestError();
                }
            }
        });

        // The stored originalItemData is passed along so success can mark that row checked and
        // error-free, and failure can restore it.
        viewModel.liveDataEditCartResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof MyShoppingCartModel) {
                    onEditCartItemSuccess((MyShoppingCartModel) object, originalItemData);

                } else if (object instanceof String) {
                    onEditCartItemFail((String) object, originalItemData);

                } else if (object instanceof RestError) {
                    onEditCartItemFail((RestError) object, originalItemData);
                }
            }
        });

        // Only a cart model or a String is handled here; other payload types are ignored.
        viewModel.liveDataDeleteCartResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof MyShoppingCartModel) {
                    onDeleteCartItemSuccess((MyShoppingCartModel) object, originalItemData);

                } else if (object instanceof String) {
                    onDeleteCartItemFail((String) object);
                }
            }
        });

        viewModel.liveDataShoppingCartResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof MyShoppingCartModel) {
                    onLoadMyShoppingCartSuccess((MyShoppingCartModel) object);

                } else if (object instanceof String) {
                    onLoadMyShoppingCartFail((String) object);
                }
            }
        });

        viewModel.liveDataCheckVATResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof CheckVatResponseModel) {
                    onCheckVatSuccess((CheckVatResponseModel) object);

                } else if (object instanceof String) {
                    onCheckVatFail();

                } else if (object instanceof RestError) {
                    onCheckVatRestError();
                }
            }
        });

        viewModel.liveDataCalculateEarnPointResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof CalculateEarnPointResponseModel) {
                    onCalculateEarnPointSuccess((CalculateEarnPointResponseModel) object);

                } else if (object instanceof String) {
                    onCalculateEarnPointFail();

                } else if (object instanceof RestError) {
                    onCalculateEarnPointRestError();
                }
            }
        });

        viewModel.liveDataCheckoutShoppingCartResult.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Object object = event.getContentIfNotHandled();
                if (object instanceof CheckoutResponseModel) {
                    onCheckoutShoppingCartSuccess((CheckoutResponseModel) object);

                } else if (object instanceof String) {
                    onCheckoutShoppingCartFail((String) object);

                } else if (object instanceof RestError) {
                    onCheckoutShoppingCartRestError((RestError) object);
                }
            }
        });

        // A true payload shows the blocking loading dialog. A false payload hides it and also
        // stops the swipe-refresh spinner, so one event ends both indicators.
        viewModel.liveDataLoadingEvent.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                Boolean showLoading = event.getContentIfNotHandled();
                if (showLoading) {
                    showLoadingDialog();

                } else {
                    hideLoadingDialog();
                    showRefreshLoading(false);
                }
            }
        });
        
        // The debt row appears for any non-null debt amount, including 0. A null summary or null
        // amount hides it.
        viewModel.liveDataCustomerOrderSummary.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                CustomerOrderSummaryModel customerOrderSummaryModel = event.getContentIfNotHandled();
                Double debtAmount = null;
                if (customerOrderSummaryModel != null) {
                    debtAmount = customerOrderSummaryModel.debtAmount;
                }
                if (debtAmount != null) {
                    rlDebtContainer.setVisibility(View.VISIBLE);
                    tvDebtAmount.setText(BCNumberFormat.formatPriceWithCurrencySymbol(false, debtAmount));
                } else {
                    rlDebtContainer.setVisibility(View.GONE);
                }
            }
        });

        //endregion

    }

    /**
     * Creates the point dialog. Its listener receives the chosen points: a positive value with a
     * loaded cart applies them, and anything else clears point use.
     */
    private void initAddUsePointDialog() {
        addUsePointDialog = new AddUsePointDialog();
        addUsePointDialog.setListener(usePoint -> {
            if (mMyShoppingCartModel != null && usePoint > 0) {
                // usePoint must be stored before updateTotalPrice, which reads it. For example,
                // with an exchange amount of 1000, choosing 50 points takes 50000 off the
                // displayed total.
                this.usePoint = usePoint;
                updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
                tvUsePoint.setText(BCNumberFormat.formatRoundIntegerNumber(false, usePoint));
                tvUsePoint.setVisibility(View.VISIBLE);
                tvAvailablePoints.setVisibility(View.GONE);

                enableBtnCheckout(true);
                setAddedUsePoints();
                calculateEarnPoint();
            } else {
                // Zero points, or no loaded cart, resets to the no-points state and recomputes
                // earned points and the total without a deduction.
                this.usePoint = 0;
                tvUsePoint.setVisibility(View.GONE);
                tvAvailablePoints.setVisibility(View.VISIBLE);
                calculateEarnPoint();
                updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
                setNoUsePoints();
            }
        });
    }

    /**
     * Creates the coupon dialog, limited to the product flow, and wires its three callbacks.
     */
    private void initApplyDiscountDialog() {
        applyDiscountDialog = new ApplyDiscountDialog();
        applyDiscountDialog.setProductType("PRODUCT");
        applyDiscountDialog.setListener(new ApplyDiscountDialog.CallBackListener() {
            @Override
            public void applyCoupon(String code) {
                // The previous coupon is cleared before the new code is stored, because
                // clearAppliedCoupon also empties couponCode.
                clearAppliedCoupon();
                couponCode = code;
                checkDiscountCouponCode();
            }

            @Override
            public void clearCoupon() {
                // Removing a coupon falls back to checking for a membership discount on the same
                // items.
                clearAppliedCoupon();
                checkMembershipDiscount();
            }

            @Override
            public void onViewCondition(long discountCode) {
                // Opens the promotion detail screen for a discount code. It does nothing unless
                // the host activity is a BaseActivity, which provides the animated launch.
                Intent intentPromotionDetail = new Intent(getActivity(), PromotionDetailActivity.class);
                intentPromotionDetail.putExtra("DISCOUNT_CODE", discountCode);
                intentPromotionDetail.putExtra("PRODUCT_TYPE", "PRODUCT");
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intentPromotionDetail);
                }
            }
        });
    }

    /**
     * Sends a coupon check for couponCode and returns whether a request went out. It returns false
     * with no adapter, an empty or null code, or no eligible item ids, and callers use that to
     * choose a fallback. It always shows the coupon row and hides the wholesale row first, even
     * when nothing is sent.
     */
    private boolean checkDiscountCouponCode() {
        boolean executed = false;
        handleWholesaleApplied(false);
        if (adapter != null && couponCode != null && couponCode.length() > 0) {
            CheckCouponVM checkCouponVM = new CheckCouponVM();
            checkCouponVM.setShopCartItemIdList(adapter.getCheckCouponItemIds());
            checkCouponVM.setCoupon(couponCode);
            checkCouponVM.setPlatform("ANDROID");
            checkCouponVM.setLangKey(AppUtils.getUserChangedLang());
            checkCouponVM.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());

            if (checkCouponVM.getShopCartItemIdList().size() > 0) {
                viewModel.checkCouponCode(checkCouponVM);
                executed = true;
            }
        }
        return executed;
    }

    /**
     * Starts the pricing chain. Items with a wholesale campaign trigger a wholesale request.
     * Otherwise, checkout items alone only recompute totals and check VAT, without continuing into
     * wholesale pricing or the coupon and membership steps. With no checkout items everything is
     * reset.
     */
    private void checkWholesaleDiscount() {
        if (adapter != null && adapter.getCheckoutWholesaleCampaignItems().size() > 0) {
            GetProductWholeSaleRequestModel model = new GetProductWholeSaleRequestModel();
            model.setCartItemVMs(adapter.getCheckoutWholesaleCampaignItems());
            showLoadingDialog();
            viewModel.checkWholesaleDiscount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), model);

        } else if (adapter != null && adapter.getCheckoutItems().size() > 0) {
            adapter.calculateTotalPriceAndItemCount(false);
            checkVAT();

        } else {
            hideLoadingDialog();
            resetData();
        }
    }

    /**
     * Second chain step, reached from every wholesale campaign result. It asks for wholesale
     * pricing on logged-in checkout items that are neither flash sale nor already under a
     * wholesale campaign. If every item is excluded, no request is sent and
     * checkCouponOrMembership is not reached from here.
     */
    private void checkWholesalePricing() {
        if (AppUtils.getGoSellUserCache().isLogged() && adapter != null && adapter.getCheckoutItems().size() > 0) {
            ArrayList<CheckWholesalePricingRequestModel> wholesalePricingList = new ArrayList<>();
            long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
            long userId = AppUtils.getGoSellUserCache().getId();

            for (EditShoppingCartItemModel editShoppingCartItemModel : adapter.getCheckoutItems()) {
                if (!editShoppingCartItemModel.isFlashSale() &&
                        !editShoppingCartItemModel.isAppliedWholesaleCampaign()) {//add to wholesale pricing list when item is not flash sale/wholesale
                    CheckWholesalePricingRequestModel wholesalePricingRequestModel = new CheckWholesalePricingRequestModel();
                    wholesalePricingRequestModel.setBranchId(editShoppingCartItemModel.getBranchId());
                    wholesalePricingRequestModel.setItemId(editShoppingCartItemModel.getItemId());
                    wholesalePricingRequestModel.setModelId(editShoppingCartItemModel.getModelId());
                    wholesalePricingRequestModel.setQuantity(editShoppingCartItemModel.getQuantity());
                    wholesalePricingRequestModel.setSaleChannel("GOSELL");
                    wholesalePricingRequestModel.setStoreId(shopId);
                    wholesalePricingRequestModel.setUserId(userId);
                    wholesalePricingList.add(wholesalePricingRequestModel);
                }
            }

            if (wholesalePricingList.size() > 0) {
                showLoadingDialog();
                viewModel.checkWholesalePricing(wholesalePricingList);
            }
        } else {
            // Guests and empty checkouts skip pricing: totals are recomputed and the chain moves
            // on to coupon or membership.
            hideLoadingDialog();
            if (adapter != null) {
                adapter.calculateTotalPriceAndItemCount(false);
                checkCouponOrMembership();
            }
        }
    }

    /**
     * Asks for a membership discount on checkout items outside any wholesale campaign. The request
     * is sent even when that id list is empty. Without a logged-in user or adapter, it recomputes
     * totals and tries the coupon instead.
     */
    private void checkMembershipDiscount() {
        if (adapter != null && AppUtils.getGoSellUserCache().isLogged()) {
            List<Long> itemIdList = new ArrayList<>();
            for (EditShoppingCartItemModel cartItem : adapter.getCheckoutItems()) {
                if (!cartItem.isAppliedWholesaleCampaign()) {
                    itemIdList.add(cartItem.getShopCartItemId());
                }
            }
            RequestCheckMembershipDiscount requestCheckMembershipDiscount = new RequestCheckMembershipDiscount();
            requestCheckMembershipDiscount.setItems(itemIdList);
            requestCheckMembershipDiscount.setStoreId(String.valueOf(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()));
            requestCheckMembershipDiscount.setUserId(AppUtils.getGoSellUserCache().getId());
            viewModel.checkMembershipDiscount(requestCheckMembershipDiscount);

        } else {
            hideLoadingDialog();
            if (adapter != null) {
                adapter.calculateTotalPriceAndItemCount(false);
                checkDiscountCouponCode();
            }
        }
    }

    /**
     * Requests VAT for all checkout item ids. With no items, or no adapter, it only clears the VAT
     * line in the summary and leaves the totalVAT field at its previous value.
     */
    private void checkVAT() {
        if (adapter != null) {
            List<Long> cartItemIdList = new ArrayList<>();
            for (EditShoppingCartItemModel itemModel : adapter.getCheckoutItems()) {
                cartItemIdList.add(itemModel.getShopCartItemId());
            }
            if (cartItemIdList.size() > 0) {
                CheckVatRequestModel checkVatRequestModel = new CheckVatRequestModel();
                checkVatRequestModel.setItems(cartItemIdList);
                viewModel.checkVAT(checkVatRequestModel);

            } else {
                orderSummaryView.bindVat(null);
            }
        } else {
            orderSummaryView.bindVat(null);
            hideLoadingDialog();
        }
    }

    /**
     * Requests a preview of earned points for checkout items, sending the confirmed coupon code
     * and usePoint. Unlike redemption, this only needs the loyalty setting to be enabled, not
     * checkouted. In all other cases the earning row and the per-item points are cleared.
     */
    private void calculateEarnPoint() {
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        if (adapter != null && adapter.getCheckoutItems().size() > 0 && goSellUser != null
                && goSellUser.isLogged() && GoSellApplication.getInstance().getLoyaltySetting() != null
                && GoSellApplication.getInstance().getLoyaltySetting().enabled) {
            List<CalculateEarnPointRequestModel.EarnPointItemModel> checkoutItems = new ArrayList<>();
            for (EditShoppingCartItemModel itemModel :
                    adapter.getCheckoutItems()) {
                CalculateEarnPointRequestModel.EarnPointItemModel earnPointItemModel =
                        new CalculateEarnPointRequestModel.EarnPointItemModel();
                earnPointItemModel.branchId = itemModel.getBranchId();
                earnPointItemModel.itemId = itemModel.getItemId();
                earnPointItemModel.modelId = itemModel.getModelId();
                earnPointItemModel.quantity = itemModel.getQuantity();
                earnPointItemModel.price = itemModel.getItemPrice();
                checkoutItems.add(earnPointItemModel);
            }
            if (checkoutItems.size() > 0) {
                CalculateEarnPointRequestModel earnPointRequestModel =
                        new CalculateEarnPointRequestModel();
                // Only a server-confirmed coupon is sent; a code still waiting for confirmation is
                // not.
                if (checkCouponSuccess != null) {
                    earnPointRequestModel.coupon = checkCouponSuccess.getCouponCode();
                }
                earnPointRequestModel.earnPointType = "CART_PRODUCT";
                earnPointRequestModel.langKey = AppUtils.getUserChangedLang();
                earnPointRequestModel.platform = "ANDROID";
                earnPointRequestModel.storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
                earnPointRequestModel.userId = goSellUser.getId();
                earnPointRequestModel.earnPointItems = checkoutItems;
                earnPointRequestModel.usePoint = usePoint;
                viewModel.calculateEarnPoint(earnPointRequestModel);
            }
        } else {
            layoutEarningPoint.setVisibility(View.GONE);
            adapter.updateItemPoints(null);
            hideLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageConfirmationFragment.mData.clear();
        checkCouponSuccess = null;
        // Once rows exist, the buy-now target has been shown, so its ids are dropped and the
        // adapter forgets the buy-now position.
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        delayLoadingAvailablePoints = true;
        refreshData();
    }

    @Override
    public void onRefresh() {
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        delayLoadingAvailablePoints = true;
        refreshData();
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.removeBuyNowPos();
        }
        if (viewModel != null) {
            viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }

        if (GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted &&
                AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            // The flag is consumed before posting, so only the first refresh after onResume or
            // onRefresh waits 2000 ms. The delayed call runs on the calling thread's looper.
            if (delayLoadingAvailablePoints) {
                delayLoadingAvailablePoints = false;
                new Handler().postDelayed(() -> loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                        String.valueOf(AppUtils.getGoSellUserCache().getId())), 2000);
            } else {
                loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                        String.valueOf(AppUtils.getGoSellUserCache().getId()));
            }
            
        } else {
            if (llRedeemPointContainer != null) {
                llRedeemPointContainer.setVisibility(View.GONE);
            }
        }
        
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
            if (viewModel != null) {
                viewModel.getCustomerOrderSummary(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                        String.valueOf(AppUtils.getGoSellUserCache().getId()));
            }
        }
    }

    /**
     * Shows the shop logo, disables the profile and search buttons and applies theme colours.
     */
    private void initActionBar() {
        mActionBarHome.showLogo();
        mActionBarHome.disableProfileButton();
        mActionBarHome.setActivity((BaseActivity) getActivity());
        mActionBarHome.applyShopThemeMobileConfigs();
        mActionBarHome.hideButtonSearch();

        if (mActivity instanceof ShoppingCartListingActivity) {
            mActionBarHome.setupHeightWithNoStatusBar();
            mActionBarHome.showTitleAndBackButton(getString(R.string.activity_shopping_cart_listing_title));
            mActionBarHome.setBackButtonClick(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mActivity != null)
                        mActivity.onBackPressed();
                }
            });
        } else {
            mActionBarHome.setupHeightWithNoStatusBar();
            mActionBarHome.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh adapter over mData with the current buy-now ids and attaches it; this runs at
     * start-up and after each successful cart load. The adapter is built before the listener and
     * scroll calls, which depend on it.
     */
    private void fillData() {
        adapter = new ShoppingCartListingAdapter(mActivity, rcList, mData, buyNowBranchId, buyNowItemId, buyNowVariationModelId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rcList.setLayoutManager(linearLayoutManager);
        rcList.setAdapter(adapter);
        // A one-shot layout listener removes itself after its first call. That replaces any
        // existing decorator exactly once per fillData call and stops decorators from stacking.
        rlLayoutCheckout.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (itemDecorator != null) {
                            rcList.removeItemDecoration(itemDecorator);
                        }
                        llLayoutCheckoutHeight = AppUtils.dpToPixel(30, v.getContext());
                        itemDecorator = new ShoppingCartListingItemDecorator(0, 0,
                                llLayoutCheckoutHeight);
                        rcList.addItemDecoration(itemDecorator);
                        rlLayoutCheckout.removeOnLayoutChangeListener(this);
                    }
                });
        adapter.setListener(this);
        // A non-negative buy-now position scrolls the list to the item bought directly.
        if (adapter.getBuyNowPos() >= 0) {
            rcList.scrollToPosition(adapter.getBuyNowPos());
        }
        // Passes whether a coupon is confirmed, so the adapter computes totals with or without the
        // coupon applied.
        adapter.calculateTotalPriceAndItemCount(checkCouponSuccess != null);
    }

    /**
     * Wires refresh, the bottom bar animations, the order summary toggle, checkout, retry, point
     * redemption and coupon controls.
     */
    private void setupEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(this);
        Animation anim = AnimationUtils.loadAnimation(mActivity,
                R.anim.anim_beefriend_dating_profile_exit);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The exit animation hides the bottom bar only when it ends, and the enter
                // animation shows it as it starts, so the bar stays visible while it moves.
                rlLayoutCheckout.setVisibility(View.GONE);
                bottomFeaturesAnimating.set(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }
        });
        Animation anim2 = AnimationUtils.loadAnimation(mActivity,
                R.anim.anim_beefriend_dating_profile_enter);
        anim2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                rlLayoutCheckout.setVisibility(View.VISIBLE);
                bottomFeaturesAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomFeaturesAnimating.set(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }
        });

        // When the summary collapses itself, the arrow plays the collapse animation so it matches
        // the summary's state.
        orderSummaryView.setOnSelfCollapse(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                ivToggleOrderSummaryView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
            }
        });

        rlToggleOrderSummary.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // GONE is the only state that counts as collapsed; any other visibility collapses
                // the summary.
                if (orderSummaryView.getVisibility() == View.GONE) {
                    orderSummaryView.show();
                    ivToggleOrderSummaryView.startAnimation(
                            AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_expand));
                } else {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(
                            AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
                }
            }
        });

        // Checkout sends the checkout items, the coupon, points and partner code. It then logs a
        // retargeting event and collapses the summary if it is open.
        btnCheckout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                EditShoppingCartItemsModel editShoppingCartItemsModel = new EditShoppingCartItemsModel();
                editShoppingCartItemsModel.setEditShoppingCartItemModels(adapter.getCheckoutItems());
                List<String> listCoupons = new ArrayList<>();
                // A wholesale discount takes precedence: while applyWholesaleDiscount is true no
                // coupon is sent, even if one is confirmed.
                if (!applyWholesaleDiscount && checkCouponSuccess != null) {
                    listCoupons.add(checkCouponSuccess.getCouponCode());
                    editShoppingCartItemsModel.setCoupons(listCoupons);
                } else {
                    editShoppingCartItemsModel.setCoupons(new ArrayList<>());
                }

                editShoppingCartItemsModel.setLangKey(AppUtils.getGoSellUserCache().getLangKey());
                editShoppingCartItemsModel.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                if (usePoint > 0) {
                    editShoppingCartItemsModel.setUsePoint((double) usePoint);
                } else {
                    editShoppingCartItemsModel.setUsePoint(0.0);
                }

                editShoppingCartItemsModel.setPartnerCode(getPartnerRefCode());

                showLoadingDialog();
                viewModel.checkoutShoppingCart(editShoppingCartItemsModel);

                List<EditShoppingCartItemModel> checkoutItems = editShoppingCartItemsModel.getEditShoppingCartItemModels();
                // Sums item quantities for the analytics event; for example, quantities 2 and 3
                // report 5. The cart total sent with the event is the model's total, without VAT
                // or points.
                int totalQty = 0;
                for (EditShoppingCartItemModel checkoutItem : checkoutItems) {
                    totalQty += checkoutItem.getQuantity();
                }
                String itemIds = viewModel.convertCheckoutItemsToJson(checkoutItems);
                FacebookRetargeting.getInstance().logInitiatedCheckoutEvent(getActivity(),
                        mMyShoppingCartModel.getId().toString(), "product", itemIds, totalQty, false, "VND",
                        mMyShoppingCartModel.getTotalPrice());
                if (orderSummaryView.getVisibility() == View.VISIBLE) {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(
                            AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
                }
            }
        });

        // With auto retry on, the no-connection view calls this listener to reload the cart.
        noInternetConnectionView.setAutoRetry(true);
        noInternetConnectionView.setListener(() ->
                viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()));

        vCoverUsePointContainer.setOnClickListener(view -> {
            // The cover takes taps only while redemption is disabled. A toast appears only when
            // checkout items span several branches; other reasons for disabling give no feedback.
            if (adapter.getCheckoutBranchIds().size() > 1) {
                GoSellToast.shortMessage(getString(R.string.shopping_cart_use_point_error_multiple_branches));
            }
        });
        llRedeemPointContainer.setOnClickListener(view -> {
            if (adapter != null && adapter.getCheckoutItems().size() > 0) {
                // Skips a tap while the dialog is showing, so it is not shown twice. Available
                // points, the cap and the exchange rate are refreshed each time it opens.
                if (!addUsePointDialog.isVisible()) {
                    addUsePointDialog.bindAvailablePoints(availablePoints);
                    addUsePointDialog.setMaxUsePoint(getMaxUsePoints());
                    if (GoSellApplication.getInstance().getLoyaltySetting() != null) {
                        addUsePointDialog.setExchangeAmount(GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
                    }
                    addUsePointDialog.show(requireActivity().getSupportFragmentManager(), "ADD USE POINT DIALOG");
                }
            }
        });

        llDiscountContainer.setOnClickListener(view -> {
            if (adapter != null && adapter.getCheckoutItems().size() > 0) {
                // A greyed row stays enabled, so this check is what blocks the dialog after
                // disableCoupon.
                if (!enableCoupon) return;
                // The dialog may have been set to null by clearAppliedCoupon or disableCoupon and
                // is rebuilt here.
                if (applyDiscountDialog == null) {
                    initApplyDiscountDialog();
                }
                if (!applyDiscountDialog.isVisible()) {
                    // Prefills only a confirmed coupon; a code still pending is not shown.
                    if (checkCouponSuccess != null) {
                        applyDiscountDialog.setCouponCode(checkCouponSuccess.getCouponCode());
                    }
                    applyDiscountDialog.show(requireActivity().getSupportFragmentManager(), "Apply Discount Dialog");
                }
            } else {
                GoSellToast.shortMessage(getString(R.string.please_select_product_first));
            }
        });

        flClearCoupon.setOnClickListener(view -> {
            clearAppliedCoupon();
            checkMembershipDiscount();
        });
    }

    /**
     * Flattens the cart into rows: a header row with the item count, then for each branch group a
     * shop row, one row per item and a price row. For example, two groups of 2 and 1 items give 1
     * + (1+2+1) + (1+1+1) = 8 rows. A null cart or a zero item count leaves mData empty.
     */
    private void generateShoppingCartListData() {
        if (mMyShoppingCartModel != null && mMyShoppingCartModel.getItemCount() > 0) {
            mData.clear();
            // header row with the total item count
            ShoppingCartListItemData firstItem = new ShoppingCartListItemData(0);
            firstItem.setItemCount(mMyShoppingCartModel.getItemCount());
            mData.add(firstItem);
            List<ShoppingCartItemGroup> itemGroupList = mMyShoppingCartModel.getShopCartItemGroups();
            if (itemGroupList != null && !itemGroupList.isEmpty()) {
                for (int i = 0; i < itemGroupList.size(); i++) {
                    // shop info
                    ShoppingCartListItemData shopInfo = new ShoppingCartListItemData(1);
                    shopInfo.setBranchName(mMyShoppingCartModel.getShopCartItemGroups().get(i).getBranchName());
                    shopInfo.setBranchId(mMyShoppingCartModel.getShopCartItemGroups().get(i).getBranchId());
                    shopInfo.setShopData(mMyShoppingCartModel.getShopCartItemGroups().get(i).getShoppingCartSeller());
                    mData.add(shopInfo);

                    FreeShippingModel freeShippingModel = itemGroupList.get(i).getFreeShippingModel();
                    boolean isEnableFreeShip = false;
                    if (freeShippingModel != null) {
                        isEnableFreeShip = freeShippingModel.getEnable();
                    }
                    String freeShippingContent = StringUtils.getFreeShippingContent(
                            mActivity, freeShippingModel, false);

                    List<ShoppingCartItem> cartList = itemGroupList.get(i).getShopCartItems();
                    if (cartList != null) {
                        for (int j = 0; j < cartList.size(); j++) {
                            // The shop row takes its shop type from the group's first item.
                            if (j == 0) {
                                shopInfo.setShopType(cartList.get(j).getItemType());
                            }
                            ShoppingCartListItemData item = new ShoppingCartListItemData(3);
                            item.setFlashSale(cartList.get(j).isFlashSale());
                            item.setBranchId(cartList.get(j).getBranchId());
                            item.setBranchName(cartList.get(j).getBranchName());
                            currency = cartList.get(j).getCurrency();
                            orderSummaryView.setCurrency(currency);
                            item.setCartData(cartList.get(j));
                            item.setItemId(cartList.get(j).getId());
                            // Only the last item of each group carries the group's free shipping
                            // flag and text, so that notice appears once per group.
                            if (j == (cartList.size() - 1)) {
                                item.setLastItemOfShop(true);
                                item.setFreeShipping(isEnableFreeShip);
                                item.setFreeShippingContent(freeShippingContent);
                            }
                            mData.add(item);
                        }
                    }

                    // price info
                    ShoppingCartListItemData priceInfo = new ShoppingCartListItemData(2);
                    // Every price row uses the currency of the first item in the first group, not
                    // its own group's items. It falls back to the fixed symbol when that group has
                    // no items.
                    if (mMyShoppingCartModel.getShopCartItemGroups().size() > 0 &&
                            mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems().size() > 0) {
                        priceInfo.setCurrency(mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems().get(0).getCurrency());
                    } else {
                        priceInfo.setCurrency("đ");
                    }
                    priceInfo.setBranchName(mMyShoppingCartModel.getShopCartItemGroups().get(i).getBranchName());
                    priceInfo.setBranchId(mMyShoppingCartModel.getShopCartItemGroups().get(i).getBranchId());
                    priceInfo.setBranchPointItem(null);
                    mData.add(priceInfo);
                }
            }
            // Totals are recomputed with a VAT check once the rows exist.
            updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);
        } else {
            mData.clear();
        }
    }

    /**
     * Restores the active colours and removes the cover, so taps reach the redemption row again.
     */
    private void enableUsePoint() {
        ivUsePointArrow.clearColorFilter();
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvAvailablePointLabel.setTextColor(getResources().getColor(R.color.color_404040));

        vCoverUsePointContainer.setVisibility(View.GONE);
        llRedeemPointContainer.setEnabled(true);
        llRedeemPointContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any chosen points, in the field and in the dialog, greys the row and puts the cover
     * over it. The row stays visible but disabled.
     */
    private void disableUsePoint() {
        setNoUsePoints();
        ivUsePointArrow.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        ivIconUsePoint.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        tvAvailablePointLabel.setTextColor(getResources().getColor(R.color.color_bebebe));
        tvUsePoint.setVisibility(View.GONE);
        tvAvailablePoints.setVisibility(View.VISIBLE);
        vCoverUsePointContainer.setVisibility(View.VISIBLE);
        llRedeemPointContainer.setEnabled(false);
        llRedeemPointContainer.setVisibility(View.VISIBLE);
        usePoint = 0;
        addUsePointDialog.onClearUsePoint();
    }

    /**
     * Marks coupons unavailable and drops the applied coupon and the dialog. The row stays visible
     * and enabled but greyed, and enableCoupon being false is what blocks taps.
     */
    private void disableCoupon() {
        enableCoupon = false;
        clearAppliedCoupon();
        applyDiscountDialog = null;
        ivDiscountArrow.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        ivDiscountIcon.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_bebebe));
        llCouponContainer.setVisibility(View.GONE);
        tvSelectOrInputCode.setVisibility(View.VISIBLE);

        llDiscountContainer.setEnabled(true);
        llDiscountContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Allows the discount row to open the dialog again and restores its theme colours.
     */
    private void enableCoupon() {
        enableCoupon = true;
        ivDiscountArrow.clearColorFilter();
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_404040));
        llDiscountContainer.setEnabled(true);
        llDiscountContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShoppingCartListEditCartItem(EditShoppingCartItemModel editShoppingCartItemModel,
                                               ShoppingCartListItemData originalItemData) {
        showLoadingDialog();
        this.originalItemData = originalItemData;
        viewModel.editCartItem(editShoppingCartItemModel);
    }

    public void showRefreshLoading(boolean isShow) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isShow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1035 && data != null) {
            if (data.hasExtra(BUY_NOW_BRANCH_ID)) {
                buyNowBranchId = data.getExtras().getLong(BUY_NOW_BRANCH_ID);
            }
            if (data.hasExtra(BUY_NOW_ITEM_ID)) {
                buyNowItemId = data.getExtras().getLong(BUY_NOW_ITEM_ID);
            }
            if (data.hasExtra(BUY_NOW_VARIATION_MODEL_ID)) {
                buyNowVariationModelId = data.getExtras().getLong(BUY_NOW_VARIATION_MODEL_ID);
            }
            if (AppUtils.getGoSellUserCache().isLogged()) {
                viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
            } else {
                // show Empty view
                emptyLayout.setVisibility(View.VISIBLE);
                groupCheckoutPrice.setVisibility(View.GONE);
                llDiscountContainer.setVisibility(View.GONE);
                rcList.setVisibility(View.GONE);
            }

        }
        refreshData();
    }

    private ArrayList<Long> generateListItemIdForCoupon() {
        ArrayList<Long> list = new ArrayList<>();

        if (adapter.getItemCount() > 0) {
            List<EditShoppingCartItemModel> editShoppingCartItemModels = adapter.getCheckoutItems();

            for (EditShoppingCartItemModel editShoppingCartItemModel : editShoppingCartItemModels) {
                list.add(editShoppingCartItemModel.getId());
            }
        }

        return list;
    }

    /**
     * Recomputes displayed totals from totalPrice, which already has the discount taken off.
     * Example: totalPrice 200000, discount 20000, VAT 10000, 50 points at an exchange amount of
     * 1000 give a subtotal of 220000 and a deduction of 50000. The bar then shows 160000, and the
     * summary gets 210000 as the total before points. A negative totalPrice is treated as 0.
     */
    private void updateTotalPrice(double totalPrice, boolean checkVat) {
        if (totalPrice < 0) totalPrice = 0;

        orderSummaryView.bindSubtotal(totalPrice + totalDiscount);

        double totalUsePointPrice = 0;
        // Points reduce the total only when loyalty is enabled and checkouted and all checkout
        // items come from exactly one branch; otherwise the summary hides the used-points line.
        if (GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted &&
                adapter.getCheckoutBranchIds().size() == 1) {
            totalUsePointPrice = GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount * usePoint;
            if (usePoint > 0) {
                orderSummaryView.bindUsedPoints(usePoint, totalUsePointPrice);
            } else {
                orderSummaryView.bindUsedPoints(-1, 0);
            }
        } else {
            orderSummaryView.bindUsedPoints(-1, 0);
        }

        double orderTotal = totalPrice + totalVAT - totalUsePointPrice;
        // The total never shows below zero, even when points or VAT adjustments would take it
        // under.
        if (orderTotal < 0) orderTotal = 0;

        tvTotal.setText(
                BCNumberFormat.formatPriceWithCurrencySymbol(true, orderTotal));

        orderSummaryView.setTotalPriceWithoutUsePoint(totalPrice + totalVAT);

        // Checkout is enabled exactly when the adapter reports at least one selected item.
        enableBtnCheckout(adapter != null && adapter.getSelectedItemCount() > 0);

        // VAT callers pass false, because checkVAT's handlers call this method again and a true
        // value would loop.
        if (checkVat) {
            checkVAT();
        }
    }

    @Override
    public void onUpdateTotalPrice(double totalPrice, int totalCheckout, int totalItem, List<Long> listItemIdCheckedBuyNow) {
        if (mMyShoppingCartModel == null) {
            return;
        }
        mMyShoppingCartModel.setItemCount(totalItem);
        mMyShoppingCartModel.setTotalPrice(totalPrice);
        mTotalPrice = mMyShoppingCartModel.getTotalPrice();
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);

        if (totalItem > 0) {
            adapter.updateFirstItem(totalItem);
            updateTabCartBadge(totalItem);
            emptyLayout.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.VISIBLE);
            rcList.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            llDiscountContainer.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
        }

        // The discount row is usable only while at least one item is selected for checkout.
        llDiscountContainer.setEnabled(totalCheckout > 0);

        enableDisableUsePoints();
    }

    @Override
    public void onShoppingCartCheckBoxClicked() {
        if (adapter != null && adapter.getCheckoutItems().size() > 0) {
            enableDisableUsePoints();
            enableCoupon();
            checkWholesaleDiscount();
        } else {
            resetData();
        }
    }

    /**
     * Makes the wholesale banner and the coupon row mutually exclusive.
     */
    public void handleWholesaleApplied(boolean isApplied) {
        applyWholesaleDiscount = isApplied;
        if (applyWholesaleDiscount) {
            llDiscountContainer.setVisibility(View.GONE);
            llWholesaleContainer.setVisibility(View.VISIBLE);
        } else {
            llDiscountContainer.setVisibility(View.VISIBLE);
            llWholesaleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a freshly loaded cart. A model whose group list is the very same object as the held
     * one is skipped, so a replayed result does nothing. Otherwise it rebuilds rows and the
     * adapter, updates the badge and starts the pricing chain. A null model switches to the empty
     * state and disables points and coupons.
     */
    public void onLoadMyShoppingCartSuccess(MyShoppingCartModel myShoppingCartModel) {
        if (myShoppingCartModel != null) {
            if (mMyShoppingCartModel != null && mMyShoppingCartModel.getShopCartItemGroups() == myShoppingCartModel.getShopCartItemGroups()) {
                return;
            }
            mMyShoppingCartModel = myShoppingCartModel;

            if (mMyShoppingCartModel.getItemCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.VISIBLE);
                rcList.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                llDiscountContainer.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.GONE);
                rcList.setVisibility(View.GONE);
            }

            // The old adapter's data and mData are cleared before rebuilding, because the old
            // adapter shares mData by reference.
            adapter.removeData();
            mData.clear();
            generateShoppingCartListData();
            fillData();

            updateTabCartBadge(mMyShoppingCartModel.getItemCount());

            checkWholesaleDiscount();

            // Point and coupon controls are enabled after the chain starts, using the new
            // adapter's checkout items.
            if (adapter.getCheckoutItems().size() > 0) {
                enableDisableUsePoints();
                enableCoupon();
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            llDiscountContainer.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
            updateTabCartBadge(0);
            checkForApplyReward(false);
            disableUsePoint();
            disableCoupon();
        }
    }

    public RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    /**
     * With a network connection the server message is shown. Without one the no-connection view
     * appears and its auto retry reloads the cart.
     */
    public void onLoadMyShoppingCartFail(String message) {
        if (AppUtils.isNetworkAvailable(mActivity)) {
            GoSellToast.shortMessage(message);
        } else {
            noInternetConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a successful edit, the buy-now ids are dropped, the edited row is marked checked and
     * error-free, and the item count is recomputed by summing item counts across the held cart's
     * groups (3 and 2 give 5). The pricing chain then restarts. The count comes from the held
     * model, not the returned one.
     */
    public void onEditCartItemSuccess(MyShoppingCartModel myShoppingCartModel, ShoppingCartListItemData originalItemData) {
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        if (myShoppingCartModel != null) {
            originalItemData.setError(null);
            originalItemData.setChecked(true);

            adapter.updateCartItem(originalItemData);

            if (mMyShoppingCartModel.getShopCartItemGroups() != null
                    && mMyShoppingCartModel.getShopCartItemGroups().size() > 0
                    && mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems() != null) {
                int itemTotal = 0;
                for (ShoppingCartItemGroup group : mMyShoppingCartModel.getShopCartItemGroups()) {
                    itemTotal += group.getShopCartItems() != null ? group.getShopCartItems().size() : 0;
                }
                mMyShoppingCartModel.setItemCount(itemTotal);
                adapter.updateFirstItem(itemTotal);
                updateTabCartBadge(itemTotal);
            }
        }
        checkWholesaleDiscount();
    }

    /**
     * Restores the row as it was before the edit, restarts the pricing chain and shows the
     * message.
     */
    public void onEditCartItemFail(String message, ShoppingCartListItemData originalItemData) {
        hideLoadingDialog();
        adapter.updateCartItem(originalItemData);
        checkWholesaleDiscount();
        GoSellToast.shortMessage(message);
    }

    /**
     * Restores the row. Without a network it shows a connection toast; otherwise the error
     * extractor marks per-item errors on the rows and shows its translated message if it has one.
     */
    public void onEditCartItemFail(RestError error, ShoppingCartListItemData originalItemData) {
        hideLoadingDialog();
        adapter.updateCartItem(originalItemData);
        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (error != null) {
            ShoppingCartRestErrorExtractor extractor = new ShoppingCartRestErrorExtractor(error);
            adapter.showErrors(extractor.getCartItemErrorModels());
            if (extractor.getTranslatedErrorMessage() != null) {
                GoSellToast.shortMessage(extractor.getTranslatedErrorMessage());
            }
        }
        checkWholesaleDiscount();
    }

    @Override
    public void onShoppingCartListDeleteCartItem(ShoppingCartListItemData itemData) {
        if (itemData != null) {
            showLoadingDialog();
            originalItemData = itemData;
            viewModel.deleteCartItem(itemData);
        }
    }

    /**
     * Removes the deleted row, copies the returned count and total into the held cart and
     * recomputes totals with VAT. The badge is set twice; the later call uses the model's item
     * count and wins. After 300 ms the list is redrawn and the pricing chain restarts; an
     * exception there is only logged.
     */
    public void onDeleteCartItemSuccess(MyShoppingCartModel myShoppingCartModel, ShoppingCartListItemData
            itemData) {
        adapter.deleteItem(itemData);
        if (myShoppingCartModel != null) {

            mMyShoppingCartModel.setItemCount(myShoppingCartModel.getItemCount());
            mMyShoppingCartModel.setTotalPrice(myShoppingCartModel.getTotalPrice());
            adapter.updateFirstItem(mMyShoppingCartModel.getItemCount());
            updateTabCartBadge(adapter.getCheckoutItems().size());
            mTotalPrice = mMyShoppingCartModel.getTotalPrice();
            updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);

            if (mMyShoppingCartModel.getItemCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.VISIBLE);
                rcList.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                llDiscountContainer.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.GONE);
                rcList.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            llDiscountContainer.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
        }
        adapter.calculateTotalPriceAndItemCount(checkCouponSuccess != null);
        updateTabCartBadge(mMyShoppingCartModel.getItemCount());
        new Handler().postDelayed(() -> {
            try {
                adapter.notifyDataSetChanged();

                checkWholesaleDiscount();

            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }, 300);
    }

    public void onDeleteCartItemFail(String message) {
        hideLoadingDialog();
        GoSellToast.shortMessage(message);
    }

    /**
     * Checkout proceeds only when the response has at least one payment option. The response then
     * travels to the checkout screen as an extra; otherwise a warning dialog is shown.
     */
    public void onCheckoutShoppingCartSuccess(CheckoutResponseModel response) {
        hideLoadingDialog();
        if (response.getPaymentOptions() != null && response.getPaymentOptions().size() > 0) {
            AppEventHelper.getInstance().beginCheckOut(response);
            Intent intentShoppingCart = new Intent(mActivity, ShoppingCartCheckoutActivity
                    .class);
            intentShoppingCart
                    .putExtra("PARAMS_CHECKOUT_RESPONSE", response);
            mActivity.openOtherActivityWithAnimation(intentShoppingCart);
        } else {
            showWarningHasNoPaymentMethod();
        }
    }

    private void showWarningHasNoPaymentMethod() {
        String title = getString(R.string.checkout_shopping_cart_no_payment_method_title);
        String message = getString(R.string.checkout_shopping_cart_no_payment_method_mesage);
        // Carts mixing deposit and normal products get a message about removing the deposit items.
        if (containBothNormalAndDepositProduct()) {
            message = getString(R.string.checkout_shopping_cart_no_payment_method_mesage_remove_deposit);
        }
        ConfirmationDialog confirmationDialog = ConfirmationDialog.
                getInstance(title, message, getString(R.string.btn_ok));
        confirmationDialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onSingleActionClick() {
                confirmationDialog.dismissAllowingStateLoss();
            }
        });
        confirmationDialog.show(getChildFragmentManager(), "HasNoPaymentMethodDialog");
    }

    /**
     * Price-change dialog for flash sale items. Confirming reloads the cart before dismissing.
     */
    private void showErrorPriceChanged() {
        String message = getString(R.string.dialog_error_cancel_service_booking_message1);
        String content = getString(R.string.flash_sale_shop_cart_error_price_change);
        ConfirmationDialog confirmationDialog = ConfirmationDialog.
                getInstance(message, content, getString(R.string.btn_ok));
        confirmationDialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onSingleActionClick() {
                refreshData();
                confirmationDialog.dismissAllowingStateLoss();
            }
        });
        confirmationDialog.show(getChildFragmentManager(), "ErrorPriceChangeDialog");
    }

    /**
     * True only when checkout items include both deposit and normal products; for example, one
     * deposit and one normal item gives true, and two deposit items give false.
     */
    private boolean containBothNormalAndDepositProduct() {
        boolean hasNormalProduct = false;
        boolean hasDepositProduct = false;
        for (EditShoppingCartItemModel productItem : adapter.getCheckoutItems()) {
            if (productItem.isDepositProduct()) {
                hasDepositProduct = true;
                continue;
            }
            hasNormalProduct = true;
        }
        return hasNormalProduct && hasDepositProduct;
    }

    /**
     * Checkout server error. The connection check comes first; then the translated message and
     * per-item errors are shown. After that a flash sale price change opens the dialog, a 403
     * turns off guest checkout in the stored store info and asks the user to log in, and a 500
     * picks a concurrency or generic toast. A generic toast can follow the translated one, and
     * totals are recomputed at the end.
     */
    public void onCheckoutShoppingCartRestError(RestError restError) {
        hideLoadingDialog();
        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (restError != null) {
            ShoppingCartRestErrorExtractor extractor = new ShoppingCartRestErrorExtractor(restError);
            if (extractor.getTranslatedErrorMessage() != null) {
                GoSellToast.shortMessage(extractor.getTranslatedErrorMessage());
            }
            if (extractor.getCartItemErrorModels().size() > 0) {
                adapter.showErrors(extractor.getCartItemErrorModels());
            }
            
            if ("error.order.flashSale.priceChange".equalsIgnoreCase(extractor.getRawErrorMessage())) {
                showErrorPriceChanged();
            } else if (restError.getCode() == 403) {
                GSStoreInfoModel gStoreInfoModel = GoSellApplication.getInstance().getStoreInfo();
                if (gStoreInfoModel != null) {
                    gStoreInfoModel.setAllowCheckoutWithoutAccount(false);
                    GoSellApplication.getInstance().setGStoreInfoModel(gStoreInfoModel);
                }
                showDialogAskToLogin();
            } else if (restError.getCode() == 500) {
                if (restError.getMessage().contains("error.concurrencyFailure")) {
                    GoSellToast.shortMessage(R.string.error_toast_checkout_concurrency_failure);    
                } else {
                    GoSellToast.shortMessage(R.string.error_toast_checkout_something_went_wrong);
                }
            } else {
                GoSellToast.shortMessage(R.string.error_toast_checkout_something_went_wrong);
            }
            adapter.calculateTotalPriceAndItemCount(false);
        }
    }

    public void onCheckoutShoppingCartFail(String message) {
        hideLoadingDialog();
        // Messages containing "error." are treated as raw keys and replaced by a generic toast;
        // other messages are shown as they are.
        if (message != null && message.contains("error.")) {
            GoSellToast.shortMessage(R.string.error_toast_checkout_something_went_wrong);
        } else {
            GoSellToast.shortMessage(message);
        }
    }

    /**
     * Drops both the pending code and the confirmed coupon and resets the chip and the rows. The
     * dialog reference is cleared only when it is not visible, so an open dialog stays usable.
     */
    private void clearAppliedCoupon() {
        couponCode = "";
        checkCouponSuccess = null;
        setNoDiscountIcon();
        llCouponContainer.setVisibility(View.GONE);
        tvSelectOrInputCode.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.removeCouponApplied();
        }
        if (applyDiscountDialog != null && !applyDiscountDialog.isVisible()) {
            applyDiscountDialog = null;
        }
    }

    /**
     * Applies an accepted coupon. Free shipping can sit beside a membership discount and only
     * updates the chip and dialog, while any other type replaces the membership discount and sums
     * its item discounts. Both paths end with the added icon, a closed dialog and rewardCode
     * emptied.
     */
    public void onCheckCouponCodeSuccess(CheckCouponResponseModel coupon) {
        handleWholesaleApplied(false);
        this.checkCouponSuccess = coupon;
        if ("FREE_SHIPPING".equals(coupon.getCouponType())) {
            // free shipping
            StringBuilder shippingBuilder = new StringBuilder();
            // Builds a parenthesised provider list such as "(A, B)". Any provider containing one
            // particular token is collapsed into a single fixed label listed once. An empty
            // provider list leaves just ")".
            for (String item : coupon.getFreeShippingProvider()) {
                if (!item.toLowerCase().contains("ahamove")) {
                    if (StringUtils.isEmpty(shippingBuilder.toString())) {
                        shippingBuilder.append("(");
                    } else {
                        shippingBuilder.append(", ");
                    }
                    shippingBuilder.append(StringUtils.getProviderNameLocalized(getContext(), item));
                } else {
                    if (!shippingBuilder.toString().toLowerCase().contains("ahamove")) {
                        if (StringUtils.isEmpty(shippingBuilder.toString())) {
                            shippingBuilder.append("(");
                        } else {
                            shippingBuilder.append(", ");
                        }
                        shippingBuilder.append("Ahamove");
                    }
                }
            }
            shippingBuilder.append(")");

            String message;
            // The maximum shipping discount is appended only for a fixed-amount fee with a
            // non-empty value.
            if ("FIXED_AMOUNT".equals(coupon.getFeeShippingType()) &&
                    !StringUtils.isEmpty(coupon.getFeeShippingValue())) {
                message = getString(R.string.title_shopping_cart_discount_code_free_shipping_applied) + " " +
                        shippingBuilder.toString() + ". " +
                        getString(R.string.message_freeship_maximum_discount_amount) +
                        ": " + BCNumberFormat.formatPriceWithCurrencySymbol(false,
                        Double.valueOf(coupon.getFeeShippingValue()));
            } else {
                message = getString(R.string.title_shopping_cart_discount_code_free_shipping_applied) + " " +
                        shippingBuilder.toString() + ".";
            }
            if (applyDiscountDialog == null) {
                initApplyDiscountDialog();
            }
            if (applyDiscountDialog.isAdded()) {
                applyDiscountDialog.bindAppliedCoupon(couponCode, "FREE_SHIPPING", message);
            }

            tvSelectOrInputCode.setVisibility(View.GONE);
            llCouponContainer.setVisibility(View.VISIBLE);

            llCouponContainer.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.bg_discount_free_shipping, null));
            tvAppliedCoupon.setText(couponCode);
            tvAppliedCoupon.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.color_4ECDB4, null));
            flClearCoupon.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                    R.color.color_4ECDB4, null));

            // Without a membership discount, the order summary drops its discount line, because
            // free shipping adds none.
            if (!applyMembershipDiscount) {
                orderSummaryView.bindDiscount(null);
                totalDiscount = 0;
            }
            // A pending reward code goes on to a membership check. Otherwise the coupon is marked
            // on the rows and totals are recomputed with the coupon.
            if (!StringUtils.isEmpty(rewardCode)) {
                checkMembershipDiscount();
            } else {
                if (!applyMembershipDiscount) {
                    adapter.showCouponApplied(coupon, false);
                }
                adapter.calculateTotalPriceAndItemCount(true);
            }

        } else {
            // Coupons of other types replace a membership discount. Because this flag is cleared
            // here, the later check always marks the coupon on the rows.
            applyMembershipDiscount = false;
            showDiscountLabel(coupon);

            adapter.removeMembershipDiscountApplied();

            tvSelectOrInputCode.setVisibility(View.GONE);
            llCouponContainer.setVisibility(View.VISIBLE);

            // Fixed-amount coupons get one chip style; every other non-free-shipping type gets the
            // percentage style.
            if ("FIXED_AMOUNT".equals(coupon.getCouponType())) {
                llCouponContainer.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.bg_discount_fixed_amount, null));

                flClearCoupon.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.color_EC092F, null));
                tvAppliedCoupon.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.color_EC092F, null));

            } else {
                llCouponContainer.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.bg_discount_percentage, null));

                flClearCoupon.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.color_f5bb6C, null));
                tvAppliedCoupon.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.color_f5bb6C, null));
            }

            tvAppliedCoupon.setText(coupon.getCouponCode());

            if (!applyMembershipDiscount) {
                adapter.showCouponApplied(coupon, false);
            }

            adapter.calculateTotalPriceAndItemCount(true);
        }
        setAddedDiscountIcon();
        if (applyDiscountDialog != null && applyDiscountDialog.isAdded()) {
            applyDiscountDialog.dismissAllowingStateLoss();
        }
        rewardCode = "";
    }

    /**
     * Rejected coupon. If the dialog is visible it is kept so it can show the error, and only the
     * chip is reset; otherwise the whole coupon state is cleared. The rows and summary lose the
     * coupon unless a membership discount applies. A pending reward code falls back to a
     * membership check and is then emptied.
     */
    public void onCheckCouponCodeRestError(RestError error) {
        checkCouponSuccess = null;
        hideLoadingDialog();
        if (applyDiscountDialog != null && applyDiscountDialog.isVisible()) {
            setNoDiscountIcon();
            llCouponContainer.setVisibility(View.GONE);
            tvSelectOrInputCode.setVisibility(View.VISIBLE);
        } else {
            clearAppliedCoupon();
        }

        if (adapter != null) {
            if (!applyMembershipDiscount) {
                adapter.removeCouponApplied();
                orderSummaryView.bindDiscount(null);
            }
            adapter.calculateTotalPriceAndItemCount(false);
        }

        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (error != null) {
            ShoppingCartRestErrorExtractor extractor = new ShoppingCartRestErrorExtractor(error);
            if (applyDiscountDialog != null && applyDiscountDialog.isAdded()) {
                if (extractor.getTranslatedErrorMessage() != null) {
                    applyDiscountDialog.bindErrorCoupon(extractor.getTranslatedErrorMessage());
                } else {
                    applyDiscountDialog.bindErrorCoupon(extractor.getRawErrorMessage());
                }
            }
        }

        if (!StringUtils.isEmpty(rewardCode)) {
            checkMembershipDiscount();
        }
        rewardCode = "";
    }

    /**
     * Same recovery as the RestError case, but the message is shown in the dialog (if visible) and
     * always as a toast.
     */
    public void onCheckCouponCodeFail(String message) {
        checkCouponSuccess = null;
        hideLoadingDialog();
        if (applyDiscountDialog != null && applyDiscountDialog.isVisible()) {
            setNoDiscountIcon();
            llCouponContainer.setVisibility(View.GONE);
            tvSelectOrInputCode.setVisibility(View.VISIBLE);
            applyDiscountDialog.bindErrorCoupon(message);
        } else {
            clearAppliedCoupon();
        }

        if (adapter != null) {
            if (!applyMembershipDiscount) {
                adapter.removeCouponApplied();
                orderSummaryView.bindDiscount(null);
            }
            adapter.calculateTotalPriceAndItemCount(false);
        }

        GoSellToast.shortMessage(message);
        if (!StringUtils.isEmpty(rewardCode)) {
            checkMembershipDiscount();
        }
        rewardCode = "";
    }

    /**
     * A non-empty campaign list with an adapter clears coupon, membership and previous wholesale
     * markings, shows the new wholesale discount and sets the flag. An empty list clears the flag.
     * Either way the chain continues to wholesale pricing.
     */
    public void onCheckWholesaleDiscountSuccess(List<WholesaleCampaignItem> wholesaleCampaignItemList) {
        if (wholesaleCampaignItemList != null && wholesaleCampaignItemList.size() > 0) {
            if (adapter != null) {
                clearAppliedCoupon();
                adapter.removeMembershipDiscountApplied();
                adapter.removeCouponApplied();
                adapter.removeWholesaleApplied();
                adapter.removeWholesalePricingApplied();
                adapter.showWholeSaleDiscountApplied(wholesaleCampaignItemList, false);
                adapter.calculateTotalPriceAndItemCount(false);
                applyWholesaleDiscount = true;
                showWholeSaleInfo(wholesaleCampaignItemList);
            } else {
                applyWholesaleDiscount = false;
            }
        } else {
            applyWholesaleDiscount = false;
            adapter.removeWholesaleApplied();
        }
        handleWholesaleApplied(applyWholesaleDiscount);
        checkWholesalePricing();
    }

    /**
     * A wholesale error counts as no wholesale discount, and the chain continues.
     */
    public void onCheckWholesaleDiscountRestError(RestError error) {
        hideLoadingDialog();
        adapter.removeWholesaleApplied();
        handleWholesaleApplied(false);
        checkWholesalePricing();
    }

    public void onCheckWholesaleDiscountFail(String message) {
        hideLoadingDialog();
        adapter.removeWholesaleApplied();
        handleWholesaleApplied(false);
        checkWholesalePricing();
    }

    /**
     * A non-empty pricing list replaces coupon, membership and earlier pricing markings with the
     * new prices. The wholesale discount flag is left unchanged, and the chain always moves on.
     */
    public void onCheckWholesalePricingSuccess(List<CheckWholesalePricingResponseModel> responseModelList) {
        if (responseModelList.size() > 0 && adapter != null) {
            clearAppliedCoupon();
            adapter.removeMembershipDiscountApplied();
            adapter.removeCouponApplied();
            adapter.removeWholesalePricingApplied();
            adapter.showWholesalePricingApplied(responseModelList, false);
            adapter.calculateTotalPriceAndItemCount(false);
        }
        checkCouponOrMembership();
    }

    public void onCheckWholesalePricingFail(String message) {
        checkCouponOrMembership();
    }

    /**
     * Clears pricing markings before moving on; a String failure moves on without clearing.
     */
    public void onCheckWholesalePricingRestError(RestError error) {
        adapter.resetWholesalePricingApplied();
        checkCouponOrMembership();
    }

    /**
     * Last chain step; it does nothing while a wholesale discount is applied. With no reward, no
     * confirmed coupon and no code, or with a confirmed free-shipping coupon, it checks
     * membership. Otherwise a reward code is applied, or else couponCode is rechecked. After
     * onResume, for example, code ABC with no confirmed coupon takes the last path and ABC is sent
     * again.
     */
    private void checkCouponOrMembership() {
        if (!applyWholesaleDiscount) {
            // && binds tighter than ||, so this reads as (no reward and no confirmed coupon and no
            // code) or (confirmed free-shipping coupon).
            if (StringUtils.isEmpty(rewardCode) &&
                    checkCouponSuccess == null && StringUtils.isEmpty(couponCode) ||
                    (checkCouponSuccess != null && "FREE_SHIPPING".equals(checkCouponSuccess.getCouponType()))) {
                checkMembershipDiscount();
            } else if (!StringUtils.isEmpty(rewardCode)) {
                checkForApplyReward(false);
            } else if (!checkDiscountCouponCode()) {
                if (!applyMembershipDiscount) {
                    llDiscountContainer.setVisibility(View.GONE);
                }
                adapter.calculateTotalPriceAndItemCount(false);
            }
        }
    }

    /**
     * A positive membership discount is applied and replaces a confirmed coupon that is not free
     * shipping. Anything else clears it. Without a wholesale discount, couponCode is then checked
     * again; a code that was just cleared sends nothing.
     */
    public void onCheckMembershipDiscountSuccess(ResponseMembershipDiscount memberDiscount) {
        if (memberDiscount != null && memberDiscount.promoAmount > 0) {
            if (adapter != null) {
                applyMembershipDiscount = true;
                adapter.showMembershipDiscountApplied(memberDiscount);
                showMembershipDiscountLabel(memberDiscount);
                if (checkCouponSuccess != null && !checkCouponSuccess.getFreeShipping()) {
                    clearAppliedCoupon();
                }
            } else {
                applyMembershipDiscount = false;
                orderSummaryView.bindDiscount(null);
            }
        } else {
            adapter.removeMembershipDiscountApplied();
            applyMembershipDiscount = false;
            orderSummaryView.bindDiscount(null);
        }
        if (!applyWholesaleDiscount) {
            checkDiscountCouponCode();
        }
        adapter.calculateTotalPriceAndItemCount(false);
    }

    /**
     * Membership error: the discount is dropped and the coupon is tried. If nothing was sent,
     * loading ends and the summary loses its discount line.
     */
    public void onCheckMembershipDiscountRestError() {
        adapter.removeMembershipDiscountApplied();
        applyMembershipDiscount = false;
        if (!checkDiscountCouponCode()) {
            hideLoadingDialog();
            orderSummaryView.bindDiscount(null);
            adapter.calculateTotalPriceAndItemCount(false);
        }

    }

    public void onCheckMembershipDiscountFail() {
        adapter.removeMembershipDiscountApplied();
        applyMembershipDiscount = false;
        if (!checkDiscountCouponCode()) {
            hideLoadingDialog();
            orderSummaryView.bindDiscount(null);
            adapter.calculateTotalPriceAndItemCount(false);
        }

    }

    /**
     * Stores VAT, or 0 when the amount is null. Totals must be updated before
     * calculateMaxUsePoint, because the point cap includes VAT.
     */
    public void onCheckVatSuccess(CheckVatResponseModel vatResponseModel) {
        totalVAT = 0;
        if (vatResponseModel != null) {
            if (vatResponseModel.getTotalVATAmount() != null) {
                totalVAT = vatResponseModel.getTotalVATAmount();
            }
            orderSummaryView.bindVat(vatResponseModel.getTotalVATAmount());
        }
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
        calculateMaxUsePoint();
        calculateEarnPoint();
        
        enableDisableUsePoints();
    }

    /**
     * A VAT error counts as zero VAT, and the same point and earning updates follow.
     */
    public void onCheckVatRestError() {
        orderSummaryView.bindVat(null);
        totalVAT = 0;
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
        calculateMaxUsePoint();
        calculateEarnPoint();
        
        enableDisableUsePoints();
    }

    public void onCheckVatFail() {
        orderSummaryView.bindVat(null);
        totalVAT = 0;
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
        calculateMaxUsePoint();
        calculateEarnPoint();
        
        enableDisableUsePoints();
    }

    /**
     * Most points that can be spent: the cart total plus VAT divided by the exchange amount,
     * truncated, then capped at availablePoints. For example, 95000 + 5000 at 1000 per point gives
     * 100, and 60 available points cap it at 60. It returns 0 without a positive exchange amount.
     */
    private long getMaxUsePoints() {
        long maxUsePoint = 0;
        double maxPriceCanPay = mMyShoppingCartModel.getTotalPrice() + totalVAT;
        if (GoSellApplication.getInstance().getLoyaltySetting() != null && 
                GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount > 0) {
            maxUsePoint = (long) (maxPriceCanPay / GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
        }
        if (maxUsePoint > availablePoints) {
            maxUsePoint = availablePoints;
        }
        return maxUsePoint;
    }

    /**
     * The earning row is hidden first and shown only for a positive earned point count, with the
     * number highlighted in bold. Per-item points are updated whenever a response exists.
     */
    public void onCalculateEarnPointSuccess(CalculateEarnPointResponseModel earnPointResponseModel) {
        hideLoadingDialog();
        layoutEarningPoint.setVisibility(View.GONE);
        if (earnPointResponseModel != null) {
            if (earnPointResponseModel.earnPoint > 0) {
                layoutEarningPoint.setVisibility(View.VISIBLE);
                String point = BCNumberFormat.formatRoundIntegerNumber(false, earnPointResponseModel.earnPoint);
                String message = getString(R.string.shopping_cart_you_will_earn_point, point);
                tvEarningPoint.setText(StringUtils.makeHighlightText(new SpannableStringBuilder(message), message, point,
                        Typeface.BOLD, "#FFFA9A18", null));
            }
            adapter.updateItemPoints(earnPointResponseModel.itemPoints);

        } else {
            adapter.updateItemPoints(null);
        }
    }

    /**
     * An error hides the earning row and clears per-item points.
     */
    public void onCalculateEarnPointRestError() {
        layoutEarningPoint.setVisibility(View.GONE);
        adapter.updateItemPoints(null);
    }

    public void onCalculateEarnPointFail() {
        layoutEarningPoint.setVisibility(View.GONE);
        adapter.updateItemPoints(null);
    }

    /**
     * Login prompt shown after a 403 at checkout. Login and create-account open the same screen
     * with different screen_type extras, and when hosted in ShoppingCartListingActivity they flag
     * that the login started from the guest cart. Cancel and continue without an account do
     * nothing.
     */
    private void showDialogAskToLogin() {
        AskForLoginOrCreateNewAccountDialogFragment.newInstance(
                AppUtils.getString(R.string.market_text_please_login_to_continue),
                new AskForLoginOrCreateNewAccountDialogFragment.AskForLoginOrCreateNewAccountDialogListener() {
                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked() {
                        Intent intentLogin = new Intent(getContext(),
                                LoginOrCreateAccountActivity.class);
                        intentLogin.putExtra("screen_type", 0);
                        intentLogin.putExtra("default_tab", 0);
                        if (getActivity() instanceof ShoppingCartListingActivity) {
                            ((ShoppingCartListingActivity) getActivity()).setLoginFromGuestShoppingCart(true);
                        }
                        ((BaseActivity) requireContext()).openOtherActivityWithAnimation(intentLogin);
                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked() {
                        Intent intentLogin = new Intent(getContext(),
                                LoginOrCreateAccountActivity.class);
                        intentLogin.putExtra("screen_type", 1);
                        intentLogin.putExtra("default_tab", 0);
                        if (getActivity() instanceof ShoppingCartListingActivity) {
                            ((ShoppingCartListingActivity) getActivity()).setLoginFromGuestShoppingCart(true);
                        }
                        ((BaseActivity) requireContext()).openOtherActivityWithAnimation(intentLogin);
                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked() {

                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean fromBuyNow) {

                    }
                }).showDialog(getChildFragmentManager());
    }


    //region EVENT BUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopLogoEvent(UpdateShopLogoEvent event) {
        // Delivered on the main thread, and ignored before the action bar is bound.
        if (event != null) {
            if (mActionBarHome != null)
                mActionBarHome.updateShopLogo(event.shopLogo);
        }
    }

    //endregion

    public void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * Updates the cart tab badge only when hosted in MainActivity; in other hosts the count is not
     * shown anywhere.
     */
    private void updateTabCartBadge(int itemCount) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateProductShoppingCartBadge(itemCount);
        }
    }

    /**
     * Stores a reward code for the next pricing chain; checkCouponOrMembership or
     * checkForApplyReward uses it.
     */
    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    /**
     * Tries a non-empty reward code as a coupon. A wholesale discount or a check that sends
     * nothing shows the reward error toast; an empty reward code does nothing.
     */
    public void checkForApplyReward(boolean hasWholesaleApply) {
        if (!"".equals(rewardCode)) {

            if (!hasWholesaleApply) {
                couponCode = rewardCode;
                if (!checkDiscountCouponCode()) {
                    GoSellToast.shortMessage(R.string.reward_apply_error);
                }
            } else {
                GoSellToast.shortMessage(R.string.reward_apply_error);
            }
        }
    }

    @Override
    public boolean onFragmentBackPress() {
        return true;
    }


    /**
     * Shows the wholesale banner and sums the campaign item discounts, for example 5000 + 3000 =
     * 8000. A zero sum hides the summary's discount line.
     */
    private void showWholeSaleInfo(List<WholesaleCampaignItem> wholesaleCampaignItemList) {
        llDiscountContainer.setVisibility(View.GONE);
        llWholesaleContainer.setVisibility(View.VISIBLE);
        tvWholesale.setText(getString(R.string.general_wholesale_applied_message));
        totalDiscount = 0;
        for (WholesaleCampaignItem item : wholesaleCampaignItemList) {
            totalDiscount += item.getDiscountAmount();
        }
        orderSummaryView.bindDiscount(totalDiscount > 0 ? totalDiscount : null);
    }

    /**
     * Updates the dialog when it is attached and sums the coupon items' promo amounts into
     * totalDiscount; a zero sum hides the discount line.
     */
    private void showDiscountLabel(CheckCouponResponseModel coupon) {
        if (applyDiscountDialog == null) {
            initApplyDiscountDialog();
        }
        if (applyDiscountDialog.isAdded()) {
            applyDiscountDialog.bindAppliedCoupon(couponCode, "", getString(R.string.general_discount_applied_message));
        }

        List<DiscountItem> couponItemList = coupon.getCouponItems();
        totalDiscount = 0;
        for (DiscountItem item : couponItemList) {
            totalDiscount += item.getPromoAmount();
        }
        orderSummaryView.bindDiscount(totalDiscount > 0 ? totalDiscount : null);
    }

    /**
     * A membership discount replaces totalDiscount with its promo amount instead of adding to it.
     */
    private void showMembershipDiscountLabel(ResponseMembershipDiscount memberDiscount) {
        if (memberDiscount != null && memberDiscount.promoAmount > 0) {
            totalDiscount = memberDiscount.promoAmount;
            orderSummaryView.bindDiscount(totalDiscount);
        } else {
            orderSummaryView.bindDiscount(null);
            totalDiscount = 0;
        }
    }

    /**
     * Shows redemption for loyalty users and enables it only with a single branch, available
     * points and a positive point cap. For example, items from two branches disable it. Disabling
     * also resets usePoint to 0.
     */
    private void enableDisableUsePoints() {
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged() &&
                GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            if (adapter.getCheckoutBranchIds().size() == 1 &&
                    availablePoints > 0 && getMaxUsePoints() > 0) {
                enableUsePoint();
            } else {
                disableUsePoint();
            }
        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
            vCoverUsePointContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clamps chosen points to the current cap (80 chosen with a cap of 60 becomes 60), pushes both
     * values into the dialog and recomputes the total without a VAT check.
     */
    private void calculateMaxUsePoint() {
        long maxUsePoint = getMaxUsePoints();
        if (usePoint > maxUsePoint) {
            usePoint = maxUsePoint;
        } 
        tvUsePoint.setText(BCNumberFormat.formatRoundIntegerNumber(false, usePoint));
        addUsePointDialog.setMaxUsePoint(maxUsePoint);
        addUsePointDialog.setUsePoint(usePoint);

        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
        enableDisableUsePoints();
    }
    
    /**
     * Public reload used from outside; it needs initView to have created the view model.
     */
    public void loadMyShoppingCart() {
        viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
    }

    /**
     * The button's enabled state and its background are always changed together.
     */
    private void enableBtnCheckout(boolean enable) {
        btnCheckout.setEnabled(enable);
        if (enable) {
            btnCheckout.setBackgroundResource(R.drawable.selector_round_button_background_green_r4);
        } else {
            btnCheckout.setBackgroundResource(R.drawable.selector_round_button_background_light_green_r4);
        }
    }

    /**
     * Added-points icon at 24×25 dp; setNoUsePoints restores 20×20 dp. Both keep the theme's
     * primary tint.
     */
    private void setAddedUsePoints() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(24, getContext());
        params.height = AppUtils.dpToPixel(25, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_added_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoUsePoints() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(20, getContext());
        params.height = AppUtils.dpToPixel(20, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    /**
     * Same size switch for the discount icon, used once a coupon is accepted.
     */
    private void setAddedDiscountIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(24, getContext());
        params.height = AppUtils.dpToPixel(25, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_added_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoDiscountIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(20, getContext());
        params.height = AppUtils.dpToPixel(20, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_no_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    /**
     * Clears totals, VAT, discount and every adapter discount marking and hides the wholesale
     * banner. Points and coupons are disabled only when no items are checked out.
     * updateTotalPrice(0, true) also runs a VAT check.
     */
    private void resetData() {
        mTotalPrice = 0;
        totalVAT = 0;
        totalDiscount = 0;
        updateTotalPrice(0, true);

        orderSummaryView.bindDiscount(null);

        clearAppliedCoupon();
        if (adapter != null) {
            adapter.removeCouponApplied();
            adapter.removeMembershipDiscountApplied();
            adapter.removeWholesaleApplied();
            adapter.removeWholesalePricingApplied();
            if (adapter.getCheckoutItems().size() <= 0) {
                disableUsePoint();
                disableCoupon();
            }
        }
        llWholesaleContainer.setVisibility(View.GONE);

        enableDisableUsePoints();
    }

    /**
     * Returns the partner code only when one is cached and still valid. An invalid cached code is
     * deleted from preferences, and a read error is printed; in both cases null is returned, as it
     * is when nothing is cached.
     */
    private String getPartnerRefCode() {
        String partnerCode = null;
        if (GoSellCacheHelper.getGoSellCache().isCachedOnSP("PARTNER_REF_CODE")) {
            try {
                PartnerRefCodeModel refCodeModel = GoSellCacheHelper.getGoSellCache()
                        .getObjectFromSharePreferenceSync("PARTNER_REF_CODE", PartnerRefCodeModel.class);
                if (refCodeModel.isValidRefCode()) {
                    partnerCode = refCodeModel.refCode;
                } else {
                    GoSellCacheHelper.getGoSellCache().removeKeyOnPreference("PARTNER_REF_CODE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return partnerCode;
    }
}
