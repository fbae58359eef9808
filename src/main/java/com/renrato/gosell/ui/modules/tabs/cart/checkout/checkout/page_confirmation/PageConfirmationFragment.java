/*
 * Runs the confirmation step of the cart checkout. It shows the static row list mData in a
 * RecyclerView, passes COD, debt, bank-transfer and online confirmations to a presenter, and
 * handles the presenter's callbacks. On a successful confirm, the server response is stored in
 * orderCompletedData and OrderCompletedActivity.purchaseResult, and the host opens the completed
 * screen; generateDataForOrderCompleted turns that response into rows. Online payment has two
 * calls: a confirm call returns a URL that a provider activity opens, then finishOnlinePayment
 * closes the order with the provider kept in paymentProvider. Failures show a toast, a
 * session-expired dialog or OnlinePaymentFailedActivity, depending on the error code and message.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.CheckoutSessionExpiredDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.OnlinePaymentFailedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ResponsePaypalCaptureResult;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.momo.CCTPaymentMoMoActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal.CCTPaymentPayPalActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay.WebViewVnptEPayActivity;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ShoppingCartListingItemDecorator;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PageConfirmationFragment extends BaseFragment implements PageConfirmationView, CheckoutListingAdapter.CheckoutListingAdapterListener {

    /**
     * Bound by ButterKnife from the fragment layout; fillData gives it a new adapter and layout
     * manager on every call.
     */
    @BindView(R.id.fragment_page_shopping_cart_confirmation_rc_list)
    RecyclerView rcList;

    /**
     * Members
     */
    private PageConfirmationPresenterImp presenter;

    /**
     * Both this and the adapter are replaced each time fillData runs, so other code should not
     * keep references to the old instances.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private CheckoutListingAdapter adapter;

    private ShoppingCartListingItemDecorator itemDecorator;

    /**
     * Static, so every instance of this fragment and any other class share it.
     * updateConfirmationData refills it in place with clear/addAll. The adapter is built on this
     * same list, not on a copy.
     */
    public static final ArrayList<CheckoutListItemData> mData = new ArrayList<>();

    /**
     * Set by provideCheckoutResponseModel or checkStatusPayPalOrder. When a capture reports
     * SUCCESS, its id becomes the order group id sent to finishOnlinePayment.
     */
    private CheckoutResponseModel mCheckoutResponse;//use for PayPal payment


    /**
     * Response data after confirm screen
     */
    private ConfirmOrderCompletedResponseModel orderCompletedData = new ConfirmOrderCompletedResponseModel();

    /**
     * Static. onEditShippingPlan adds it to the shipping fee to get the displayed total, and
     * generateDataForOrderCompleted overwrites it with the server's total price.
     */
    public static double totalPrice = 0;
    /**
     * Kept as a long: each delivery fee is truncated to a whole number as it is added in
     * onEditShippingPlan.
     */
    private long totalShippingFee = 0;
    /**
     * generateDataForOrderCompleted resets these three sums and then accumulates them over all
     * order groups. generatePaymentDetail reads them afterwards.
     */
    private Double totalDiscountAmount = 0D;
    /**
     * Starts at -1. generateDataForOrderCompleted sets it to 0 before summing, and each group with
     * point discounts then overwrites it.
     */
    private double usePoint = -1;
    private double usePointAmount = 0;

    /**
     * Defaults to VNPAY. Each confirm call sets it (confirmOnline from the chosen payment method),
     * and finishOnlinePayment uses the last value set.
     */
    private String paymentProvider = "VNPAY";

    /**
     * Passed to the payment-detail row as its hide-shipping flag. It starts true and is set to
     * false when a voucher group appears or a group has a delivery order that is not self
     * delivery.
     */
    private boolean isHideFreeShip = true;

    /**
     * Summed in generateShippingPlan. The original fee is shown only when it is higher than the
     * fee actually charged.
     */
    private double completedTotalShippingFee = 0;
    private double completedTotalShippingOriginalFee = 0;//using for hide view original fee layout

    public static PageConfirmationFragment newInstance() {
        return new PageConfirmationFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_shopping_cart_confirmation;
    }

    @Override
    public boolean onFragmentBackPress() {
        // Returns false, which reports that this fragment did not handle the back press.
        return false;
    }

    @Override
    protected void initView(View rootView) {
        // The presenter exists only after initView. The confirm methods check it for null, so
        // calls made before the view is created are dropped silently.
        presenter = new PageConfirmationPresenterImp(new PageConfirmationInteractorImp());
        presenter.attachView(this);

        this.setupEventHandler();
        this.fillData();
    }

    private void fillData() {
        // The adapter receives the static mData itself, so the rows shown are whatever that list
        // holds when fillData runs.
        adapter = new CheckoutListingAdapter(getContext(), rcList, getChildFragmentManager(), mData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rcList.setLayoutManager(mLinearLayoutManager);
        rcList.setAdapter(adapter);

        // Registers this fragment so the three edit callbacks below receive the adapter's edit
        // actions.
        adapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) presenter.detachView();
    }

    private void setupEventHandler() {

    }

    @Override
    public void onEditShippingPlan() {
        // Does nothing unless the host is the checkout activity, because the fee update methods
        // exist only there.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) return;

        // Recomputes the fee from scratch: it sums the selected delivery method's fee on every
        // type-10 row that has one. For example, fees 15000.7 and 20000 give (long) 15000.7 =
        // 15000, then 35000. The displayed total becomes 35000 + totalPrice.
        totalShippingFee = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemType() == 10 && mData.get(i).getSelectingDeliveryMethodItem() != null) {
                DeliveryMethodOrder item = mData.get(i).getSelectingDeliveryMethodItem();
                totalShippingFee = (long) (totalShippingFee + item.getFee());
            }
        }

        ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(totalShippingFee);
        ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice(totalShippingFee + totalPrice);
    }

    @Override
    public void onEditPaymentMethod() {
        // Sends the user back to the payment-method step; no list state changes here.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) return;

        ((ShoppingCartCheckoutActivity) mActivity).moveToPaymentMethodStep();
    }

    @Override
    public void onEditContactInformation() {
        // Sends the user back to the contact-information step of the host activity.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) return;

        ((ShoppingCartCheckoutActivity) mActivity).moveToContactInfoStep();
    }

    /**
     * Get all listing data
     */
    public ArrayList<CheckoutListItemData> getData() {
        // Returns the static list itself, not a copy, so changes made by callers alter the
        // displayed rows.
        return mData;
    }

    /**
     * Generate data for order failed
     */
    public ArrayList<CheckoutListItemData> generateDataForOrderFailed() {
        // Clears the static completed-order result, because this path builds rows for a failed
        // payment instead.
        OrderCompletedActivity.purchaseResult = null;

        // Starts with a new type-3 row followed by the current rows. Those rows are the same
        // objects held in mData, so the setters below also change them there.
        ArrayList<CheckoutListItemData> _mData = new ArrayList<>();
        _mData.add(new CheckoutListItemData(3));

        _mData.addAll(mData);

        // This local shadows the field of the same name, so the field keeps the value from
        // onEditShippingPlan.
        double subTotal = 0;
        long totalShippingFee = 0;

        for (int i = 0; i < _mData.size(); i++) {
            _mData.get(i).setShowButtonEdit(false);
            _mData.get(i).setOnOrderCompletedScreen(true);
            _mData.get(i).setOnOrderFailedScreen(true);

            // The subtotal is a running sum of quantity × price over the type-8 rows in list
            // order. Each row gets the subtotal reached so far. For example, rows [3, 8 (2 ×
            // 50000), 10 (fee 30000), 13] get 0, 100000, 100000 and 100000.
            if (_mData.get(i).getItemType() == 8) {
                subTotal = subTotal + (_mData.get(i).getOrderItem().getQuantity() * _mData.get(i).getOrderItem().getPrice());
            }

            _mData.get(i).setSubtotalAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, subTotal));

            // Every row gets the server's VAT amount, or null when the response has none, such as
            // the empty initial model.
            if (orderCompletedData.getTotalVATAmount() != null) {
                _mData.get(i).setVatAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, orderCompletedData.getTotalVATAmount()));
            } else {
                _mData.get(i).setVatAmount(null);
            }

            // Adds the selected delivery fee of each type-10 row, truncated to long after each
            // addition.
            if (_mData.get(i).getItemType() == 10) {
                totalShippingFee = (long) (totalShippingFee + _mData.get(i).getSelectingDeliveryMethodItem().getFee());
            }

            // A type-13 row gets subtotal plus shipping, using the sums from the rows before it.
            // In the example above, that is 130000 total and 30000 shipping.
            if (_mData.get(i).getItemType() == 13) {
                _mData.get(i).setTotalPrice(BCNumberFormat.formatPriceWithCurrencySymbol(true, subTotal + totalShippingFee));
                _mData.get(i).setShippingFee(BCNumberFormat.formatPriceWithCurrencySymbol(true, totalShippingFee));
            }

        }

        // Removes type-7 rows walking backwards, so each removal does not shift the indices still
        // to be visited.
        for (int i = _mData.size() - 1; i >= 0; i--) {
            if (_mData.get(i).getItemType() == 7) {
                _mData.remove(i);
            }
        }

        return _mData;
    }

    /**
     * Build list to display for order completed
     */
    public ArrayList<CheckoutListItemData> generateDataForOrderCompleted() {
        // Builds a new list from orderCompletedData. The static mData is not touched.
        ArrayList<CheckoutListItemData> _mData = new ArrayList<>();

        // Resets the totals so that calling this again does not add to the previous call's sums.
        completedTotalShippingFee = 0;
        completedTotalShippingOriginalFee = 0;
        totalDiscountAmount = 0D;
        usePointAmount = 0D;
        usePoint = 0D;

        if (orderCompletedData != null && orderCompletedData.getOrders() != null) {

            // The earn-point row comes first. It holds the sum of every group's earnPoint, with
            // null counted as 0; for example, 10 and null give 10.
            double totalEarnPoint = 0D;
            for (OrderGroupInfoModel model : orderCompletedData.getOrders()) {
                totalEarnPoint += model.getEarnPoint() != null ? model.getEarnPoint().doubleValue() : 0;
            }

            CheckoutListItemData earnPoint = new CheckoutListItemData(2);
            earnPoint.setTotalEarnPoint(totalEarnPoint);
            _mData.add(earnPoint);
        }

        // equalsIgnoreCase returns false for a null payment method. The bank-account row (type 14)
        // uses the first group's bank info and is added only when that group has at least one
        // order item.
        if ("BANK_TRANSFER".equalsIgnoreCase(orderCompletedData.getPaymentMethod())) {
            CheckoutListItemData storeBankAccount = new CheckoutListItemData(14);
            storeBankAccount.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
            if (orderCompletedData.getOrders().size() > 0) {
                if (orderCompletedData.getOrders().get(0).getOrderItems().size() > 0) {
                    storeBankAccount.setStoreBankAccount(orderCompletedData.getOrders().get(0).getOrderBankInfo());
                    _mData.add(storeBankAccount);
                }
            }
        }

        if (orderCompletedData != null && orderCompletedData.getOrders() != null) {
            // Overwrites the static totalPrice with the server total for the completed order.
            totalPrice = orderCompletedData.getTotalPrice();

            for (int i = 0; i < orderCompletedData.getOrders().size(); i++) {
                OrderGroupInfoModel orderItem = orderCompletedData.getOrders().get(i);
                // Null groups are skipped; they add nothing to the discount totals and produce no
                // rows.
                if (orderItem == null) continue;

                String orderType = orderItem.getType();

                //Cal total discount & usePoint.
                if (orderItem.getGsOrderWholesales() != null) {
                    // Discount total for one group: all wholesale promos, plus the first
                    // membership promo only, plus all coupon promos. For example, 10000 + 5000 +
                    // 3000 = 18000.
                    for (DiscountItem discountItem : orderItem.getGsOrderWholesales()) {
                        totalDiscountAmount += discountItem.getPromoAmount();
                    }
                }

                if (orderItem.getGsOrderMemberships() != null && orderItem.getGsOrderMemberships().size() > 0)
                    totalDiscountAmount += orderItem.getGsOrderMemberships().get(0).getPromoAmount();

                if (orderItem.getGsOrderCoupons() != null) {
                    for (DiscountItem discountItem : orderItem.getGsOrderCoupons()) {
                        totalDiscountAmount += discountItem.getPromoAmount();
                    }
                }

                if (orderItem.getGsOrderPoints() != null) {
                    // usePoint is overwritten by each group that has point discounts, so the last
                    // such group's value wins. usePointAmount keeps adding across groups.
                    usePoint = orderItem.getUsePoint();
                    for (DiscountItem discountItem : orderItem.getGsOrderPoints()) {
                        usePointAmount += discountItem.getPromoAmount();
                    }
                }


                // Runs after the discount sums, so a group with no items still counts toward the
                // totals but adds no rows.
                if (orderItem.getItemCount() <= 0) continue;
                // E_VOUCHER groups get a type-4 header, item rows and a type-7 footer carrying the
                // delivery phone number. They get no note or shipping-plan row.
                if ("E_VOUCHER".equals(orderType)) {
                    isHideFreeShip = false;

                    _mData.add(new CheckoutListItemData(4));

                    extractDealProductOrderItem(_mData, orderItem);

                    CheckoutListItemData footerItem = new CheckoutListItemData(7);
                    footerItem.setShowButtonEdit(false);//mark not to show any edit button
                    if (orderItem.getDeliveryInfo() != null)
                        footerItem.setPhoneNumberToSendPinSms(orderItem.getDeliveryInfo().getPhoneNumber());
                    _mData.add(footerItem);

                } else if ("PAPER_VOUCHER".equals(orderType)) {
                    // PAPER_VOUCHER groups get a type-5 header, item rows, a note row and a
                    // shipping-plan row.
                    isHideFreeShip = false;
                    _mData.add(new CheckoutListItemData(5));

                    extractDealProductOrderItem(_mData, orderItem);

                    generateNoteItem(_mData, orderItem);

                    generateShippingPlan(_mData, orderItem);

                } else if ("PRODUCT".equals(orderType)) {
                    // PRODUCT groups get a type-6 header with branch id, branch name and seller,
                    // then the same item, note and shipping-plan rows. Groups of any other type
                    // add no rows.
                    CheckoutListItemData headerItem = new CheckoutListItemData(6);
                    headerItem.setBranchId(orderItem.getBranch().id);
                    headerItem.setBranchName(orderItem.getBranch().name);
                    headerItem.setSeller(orderItem.getSeller());
                    _mData.add(headerItem);

                    extractDealProductOrderItem(_mData, orderItem);

                    generateNoteItem(_mData, orderItem);

                    generateShippingPlan(_mData, orderItem);

                }
            }
        }

        // These two rows come after the group loop because the payment row reads the discount and
        // shipping sums that the loop and generateShippingPlan fill in.
        generateContactInformation(_mData);

        generatePaymentDetail(_mData);

        return _mData;
    }

    /**
     * Extract items in order group
     */
    private void extractDealProductOrderItem(ArrayList<CheckoutListItemData> _mData, OrderGroupInfoModel orderItem) {
        //Add item
        if (orderItem.getOrderItems() == null) return;
        // Adds one type-8 row per voucher of an item that has vouchers; otherwise it adds a single
        // row with no voucher id. For each row, only the first non-empty discount source is used,
        // in the order flash sale (voucher rows only), coupons, wholesales, membership.
        for (int j = 0; j < orderItem.getOrderItems().size(); j++) {
            UpdateDeliveryInfoOrderItem deliveryInfoOrderItem = orderItem.getOrderItems().get(j);
            if (deliveryInfoOrderItem == null) continue;
            if (deliveryInfoOrderItem.getVouchers() != null && deliveryInfoOrderItem.getVouchers().size() > 0) {//Check E-Voucher
                for (int v = 0; v < deliveryInfoOrderItem.getVouchers().size(); v++) {

                    CheckoutListItemData checkoutListItemData = new CheckoutListItemData(8);
                    checkoutListItemData.setOrderItem(deliveryInfoOrderItem);
                    checkoutListItemData.setShowButtonEdit(false);
                    checkoutListItemData.setOnOrderCompletedScreen(true);
                    checkoutListItemData.setVoucherId(deliveryInfoOrderItem.getVouchers().get(v).getCode());
                    checkoutListItemData.setExpirationTime(deliveryInfoOrderItem.getVouchers().get(v).getExpiredDate());

                    if (deliveryInfoOrderItem.getFlashSaleAmount() > 0) {
                        checkoutListItemData.setFlashSaleAmount(deliveryInfoOrderItem.getFlashSaleAmount());
                    } else if (orderItem.getGsOrderCoupons() != null && orderItem.getGsOrderCoupons().size() > 0) {
                        for (DiscountItem discountItem : orderItem.getGsOrderCoupons()) {
                            // A discount matches when the item ids are equal and either the order
                            // item's modelId is below zero or the model ids are equal. Among
                            // several matches, the last one with a positive promo wins. For
                            // example, item 7 model 2 against coupons (7,2,5000) and (7,3,0) takes
                            // the first coupon.
                            if (discountItem.getItemId() - deliveryInfoOrderItem.getItemId() == 0 && (deliveryInfoOrderItem.getModelId() < 0 || (discountItem.getModelId() - deliveryInfoOrderItem.getModelId() == 0))) {
                                if (discountItem.getPromoAmount() > 0)
                                    checkoutListItemData.setCouponItem(discountItem);
                            }
                        }
                    } else if (orderItem.getGsOrderWholesales() != null && orderItem.getGsOrderWholesales().size() > 0) {
                        for (DiscountItem discountItem : orderItem.getGsOrderWholesales()) {
                            if (discountItem.getItemId() - deliveryInfoOrderItem.getItemId() == 0 && (deliveryInfoOrderItem.getModelId() < 0 || (discountItem.getModelId() - deliveryInfoOrderItem.getModelId() == 0))) {
                                if (discountItem.getPromoAmount() > 0)
                                    checkoutListItemData.setWholesaleItem(discountItem);
                            }
                        }
                    } else if (orderItem.getGsOrderMemberships() != null && orderItem.getGsOrderMemberships().size() > 0) {
                        // Membership only sets a flag on the row; no amount is attached here.
                        checkoutListItemData.setAppliedMembershipDiscount(true);
                    }
                    checkoutListItemData.setConversionUnitName(deliveryInfoOrderItem.getConversionUnitName());
                    _mData.add(checkoutListItemData);
                }
            } else {
                // Items without vouchers skip the flash-sale check and go straight to coupons.
                CheckoutListItemData checkoutListItemData = new CheckoutListItemData(8);
                checkoutListItemData.setOrderItem(deliveryInfoOrderItem);
                checkoutListItemData.setShowButtonEdit(false);
                checkoutListItemData.setOnOrderCompletedScreen(true);
                checkoutListItemData.setVoucherId(null);

                if (orderItem.getGsOrderCoupons() != null && orderItem.getGsOrderCoupons().size() > 0) {
                    for (DiscountItem discountItem : orderItem.getGsOrderCoupons()) {
                        if (discountItem.getItemId() - deliveryInfoOrderItem.getItemId() == 0 && (deliveryInfoOrderItem.getModelId() < 0 || (discountItem.getModelId() - deliveryInfoOrderItem.getModelId() == 0))) {
                            if (discountItem.getPromoAmount() > 0) {
                                checkoutListItemData.setCouponItem(discountItem);
                            }
                        }
                    }
                } else if (orderItem.getGsOrderWholesales() != null && orderItem.getGsOrderWholesales().size() > 0) {
                    for (DiscountItem discountItem : orderItem.getGsOrderWholesales()) {
                        if (discountItem.getItemId() - deliveryInfoOrderItem.getItemId() == 0 && (deliveryInfoOrderItem.getModelId() < 0 || (discountItem.getModelId() - deliveryInfoOrderItem.getModelId() == 0))) {
                            if (discountItem.getPromoAmount() > 0)
                                checkoutListItemData.setWholesaleItem(discountItem);
                        }
                    }

                } else if (orderItem.getGsOrderMemberships() != null && orderItem.getGsOrderMemberships().size() > 0) {
                    checkoutListItemData.setAppliedMembershipDiscount(true);
                }
                checkoutListItemData.setConversionUnitName(deliveryInfoOrderItem.getConversionUnitName());
                _mData.add(checkoutListItemData);

            }
        }
    }

    /**
     * Extract order notes
     */
    private void generateNoteItem(ArrayList<CheckoutListItemData> _mData, OrderGroupInfoModel orderItem) {
        // The note row (type 9) carries the whole group as well as its note text.
        CheckoutListItemData noteItem = new CheckoutListItemData(9);
        noteItem.setShowButtonEdit(false);
        noteItem.setOrder(orderItem);
        noteItem.setNote(orderItem.getNote());
        noteItem.setOnOrderCompletedScreen(true);
        _mData.add(noteItem);
    }

    /**
     * Extract Shipping Plan
     */
    private void generateShippingPlan(ArrayList<CheckoutListItemData> _mData, OrderGroupInfoModel orderItem) {
        // The shipping-plan row (type 10) shows the first delivery order of the first delivery
        // group as the selected method.
        CheckoutListItemData shippingPlanItem = new CheckoutListItemData(10);
        shippingPlanItem.setOrder(orderItem);


        if (orderItem.getDeliveryOrderGroups() != null && orderItem.getDeliveryOrderGroups().size() > 0) {
            shippingPlanItem.setDeliveryMethodOrderGroups(orderItem.getDeliveryOrderGroups());
            List<DeliveryMethodOrderGroup> deliveryOrderGroups = orderItem.getDeliveryOrderGroups();
            if (deliveryOrderGroups != null && deliveryOrderGroups.size() > 0) {
                List<DeliveryMethodOrder> deliveryOrders = deliveryOrderGroups.get(0).getDeliveryOrders();
                if (deliveryOrders != null && deliveryOrders.size() > 0) {
                    shippingPlanItem.setSelectingDeliveryMethodItem(deliveryOrders.get(0));
                }
            }
        }

        // equalsIgnoreCase is false for a null service name, so that fee is counted. For example,
        // fees 30000 (original 40000) plus a selfdelivery group give 30000 charged and 40000
        // original.
        if (orderItem.getDeliveryOrder() != null && !"selfdelivery".equalsIgnoreCase(orderItem.getDeliveryOrder().getServiceName())) {
            isHideFreeShip = false;
            completedTotalShippingFee += orderItem.getDeliveryOrder().getFee();
            completedTotalShippingOriginalFee += orderItem.getDeliveryOrder().getOriginalFee();
        }
        shippingPlanItem.setShowButtonEdit(false);
        shippingPlanItem.setOnOrderCompletedScreen(true);
        shippingPlanItem.setOrderType(orderItem.getType());
        // The free-shipping flag and coupon code are set only when the group has coupons, and the
        // code comes from the first coupon.
        if (orderItem != null && orderItem.getGsOrderCoupons() != null && orderItem.getGsOrderCoupons().size() > 0) {
            shippingPlanItem.setIsFreeShipping(orderItem.getFreeShipping());
            shippingPlanItem.setDiscountCouponCode(orderItem.getGsOrderCoupons().get(0).getCouponCode());
        }
        _mData.add(shippingPlanItem);
    }

    /**
     * Extract ContactInformation
     */
    private void generateContactInformation(ArrayList<CheckoutListItemData> _mData) {
        CheckoutListItemData contactInformationItem = new CheckoutListItemData(12);
        // Contact details come from the static getter on the payment-method page, not from the
        // server response.
        contactInformationItem.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
        _mData.add(contactInformationItem);
    }

    /**
     * Extract PaymentDetail
     */
    private void generatePaymentDetail(ArrayList<CheckoutListItemData> _mData) {

        CheckoutListItemData itemPaymentDetail = new CheckoutListItemData(13);
        // Formats the server's total price with the currency symbol; the other amounts come from
        // the sums built in generateDataForOrderCompleted.
        itemPaymentDetail.setTotalPrice(BCNumberFormat.formatPriceWithCurrencySymbol(true, orderCompletedData.getTotalPrice()));
        itemPaymentDetail.setShippingFee(BCNumberFormat.formatPriceWithCurrencySymbol(true, completedTotalShippingFee));
        // Shows the original fee only when it is higher than the fee charged; otherwise the row
        // gets an empty string rather than null.
        if (completedTotalShippingFee < completedTotalShippingOriginalFee) {
            itemPaymentDetail.setOriginalFee(BCNumberFormat.formatPriceWithCurrencySymbol(true, completedTotalShippingOriginalFee));
        } else itemPaymentDetail.setOriginalFee("");
        itemPaymentDetail.setHideShippingFee(isHideFreeShip);
        itemPaymentDetail.setPaymentMethodName(orderCompletedData.getPaymentMethod());

        itemPaymentDetail.setShowButtonEdit(false);
        itemPaymentDetail.setOnOrderCompletedScreen(true);

        itemPaymentDetail.setPaid(orderCompletedData.getPaid());

        // Discounts are formatted as negative amounts. A zero sum sets null instead of a 0 amount.
        if (totalDiscountAmount > 0) {
            itemPaymentDetail.setTotalDiscountCouponAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, -totalDiscountAmount));
        } else {
            itemPaymentDetail.setTotalDiscountCouponAmount(null);
        }

        // The point count is formatted as a rounded integer, and only when points actually reduced
        // the price.
        if (usePointAmount > 0) {
            itemPaymentDetail.setUsePointAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, -usePointAmount));
            itemPaymentDetail.setUsePoint(BCNumberFormat.formatRoundIntegerNumber(false, usePoint));
        } else {
            itemPaymentDetail.setUsePointAmount(null);
        }

        // A missing VAT amount counts as 0 in the subtotal formula below.
        double totalVat = orderCompletedData.getTotalVATAmount() != null ? orderCompletedData.getTotalVATAmount() : 0D;

        // Subtotal equals total minus VAT minus shipping plus discounts and used points. For
        // example, 230000 - 20000 - 30000 + 20000 + 0 = 200000.
        itemPaymentDetail.setSubtotalAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, (orderCompletedData.getTotalPrice() - totalVat - completedTotalShippingFee + totalDiscountAmount + usePointAmount)));

        // The VAT row value stays null when the server sent no VAT amount.
        if (orderCompletedData.getTotalVATAmount() != null) {
            itemPaymentDetail.setVatAmount(BCNumberFormat.formatPriceWithCurrencySymbol(true, orderCompletedData.getTotalVATAmount()));
        } else {
            itemPaymentDetail.setVatAmount(null);
        }

        _mData.add(itemPaymentDetail);
    }

    public void confirmCod(CheckoutConfirmModel confirmCodModel) {
        // The outcome arrives later through onConfirmCodSuccess or onConfirmCodFailed.
        if (presenter != null) presenter.checkoutConfirmCod(confirmCodModel);
    }

    public void confirmDebt(CheckoutConfirmModel confirmDebtModel) {
        // The result is reported through onConfirmDebtSuccess or onConfirmDebtFailed.
        if (presenter != null) presenter.checkoutConfirmDebt(confirmDebtModel);
    }

    public void confirmBankTransfer(CheckoutConfirmModel checkoutConfirmModel) {
        // The result is reported through onConfirmBankTransferSuccess or
        // onConfirmBankTransferFailed.
        if (presenter != null) presenter.checkoutConfirmBankTransfer(checkoutConfirmModel);
    }

    public void confirmOnline(CheckoutConfirmModel checkoutConfirmModel) {
        if (presenter != null) {
            // The provider is taken from the model's payment method. onConfirmOnlineSuccess opens
            // an activity only for VNPAY, VNPT_EPAY, PAYPAL or MOMO.
            paymentProvider = checkoutConfirmModel.getPaymentMethod();
            presenter.checkoutConfirmOnline(checkoutConfirmModel, paymentProvider);
        }
    }

    public void confirmPayPal(CheckoutConfirmModel checkoutConfirmModel) {
        if (presenter != null) {
            // Uses a fixed provider string, so the success handler takes the PAYPAL branch and
            // later finish calls report PAYPAL.
            paymentProvider = "PAYPAL";
            presenter.checkoutConfirmOnline(checkoutConfirmModel, paymentProvider);
        }
    }

    public void confirmMoMo(CheckoutConfirmModel checkoutConfirmModel) {
        if (presenter != null) {
            // Uses a fixed MOMO provider string, which routes onConfirmOnlineSuccess to the MoMo
            // activity.
            paymentProvider = "MOMO";
            presenter.checkoutConfirmOnline(checkoutConfirmModel, paymentProvider);
        }
    }

    public void finishOnlinePayment(String bcOrderGroupId) {
        // Sends the order group id with the provider from the most recent confirm call.
        if (presenter != null)
            presenter.finishOnlinePayment(bcOrderGroupId,
                    paymentProvider);
    }

    public void checkStatusPayPalOrder(CheckoutResponseModel mCheckoutResponse, String paypalApproveId) {
        if (presenter != null) {
            // Keeps the checkout response so onCheckStatusPayPalOrderSuccess can read its id; the
            // presenter receives only the approve id.
            this.mCheckoutResponse = mCheckoutResponse;
            presenter.checkStatusPayPalOrder(paypalApproveId);
        }
    }

    /**
     * Start implement PageConfirmationView
     */

    @Override
    public void showLoading(boolean isShow) {
        // Shows or hides the base fragment's loading dialog as the presenter requests.
        if (isShow) {
            this.showLoadingDialog();
        } else {
            this.hideLoadingDialog();
        }
    }

    @Override
    public void onConfirmCodSuccess(ConfirmOrderCompletedResponseModel response) {
        // Stores the response before navigating. purchaseResult is set even when the host is not
        // the checkout activity. The analytics event gets completedTotalShippingFee as it stands
        // at that moment, which is 0 until generateDataForOrderCompleted has run.
        orderCompletedData = response;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();
            AppEventHelper.getInstance().eCommercePurchase(response, completedTotalShippingFee);
        }

        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onConfirmCodFailed(RestError error) {
        // A null error or any code other than 400 only shows a toast. A 400 whose message contains
        // either order-state key opens the session-expired dialog, provided the host is the
        // checkout activity. Any other 400 shows a toast.
        if (error == null || error.getCode() != 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            return;
        }

        if (error.getMessage().contains("error.order.expired") ||
                error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
            if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
            }
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onConfirmDebtSuccess(ConfirmOrderCompletedResponseModel response) {
        // Same sequence as the COD success: store the response, open the completed screen, log the
        // purchase, publish the result.
        orderCompletedData = response;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();
            AppEventHelper.getInstance().eCommercePurchase(response, completedTotalShippingFee);
        }

        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onConfirmDebtFailed(RestError error) {
        // Same triage as the COD failure: code 400 and message substrings decide between the
        // dialog and a toast.
        if (error == null || error.getCode() != 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            return;
        }

        if (error.getMessage().contains("error.order.expired") ||
                error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
            if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
            }
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onConfirmBankTransferSuccess(ConfirmOrderCompletedResponseModel response) {
        // Stores the bank-transfer response, which generateDataForOrderCompleted later reads for
        // the bank-account row.
        orderCompletedData = response;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();
            AppEventHelper.getInstance().eCommercePurchase(response, completedTotalShippingFee);

        }

        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onConfirmBankTransferFailed(RestError error) {
        // Error handling matches the other confirm failures.
        if (error == null || error.getCode() != 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            return;
        }

        if (error.getMessage().contains("error.order.expired") ||
                error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
            if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
            }
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onFinishOnlinePaymentSuccess(ConfirmOrderCompletedResponseModel response) {
        // Reached after an online payment is finished; it completes the order exactly as the
        // offline confirm methods do.
        orderCompletedData = response;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();
            AppEventHelper.getInstance().eCommercePurchase(response, completedTotalShippingFee);
        }

        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onFinishOnlinePaymentFailed(RestError error) {
        // A null or non-400 error shows a toast and still moves to the failed-payment screen. The
        // failed rows are built from this fragment's list before the host is finished, and then
        // the failed activity is opened.
        if (error == null || error.getCode() != 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            OnlinePaymentFailedActivity.mData.clear();
            OnlinePaymentFailedActivity.mData.addAll(generateDataForOrderFailed());

            Intent intent = new Intent(mActivity, OnlinePaymentFailedActivity.class);

            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;

            mActivity.finish();

            mActivity.openOtherActivityWithAnimation(intent);
            return;
        }

        if (error.getMessage().contains("error.order.expired") ||
                error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
            if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
            }
        } else if (error.getMessage().contains("error.order.paid.notPaid")) {
            OnlinePaymentFailedActivity.mData.clear();
            OnlinePaymentFailedActivity.mData.addAll(generateDataForOrderFailed());

            Intent intent = new Intent(mActivity, OnlinePaymentFailedActivity.class);

            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;

            mActivity.finish();

            mActivity.openOtherActivityWithAnimation(intent);
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onConfirmOnlineSuccess(ConfirmOnlineResponse response) {
        // Does nothing when the response, the host or the URL is missing. Each provider opens its
        // own activity with its own request code.
        if (response != null && mActivity != null && !StringUtils.isEmpty(response.getUrl())) {
            LogUtils.d("confirmOnline --> URL: " + response.getUrl());
            if ("VNPAY".equals(paymentProvider)) {
                Intent confirmIntent = new Intent(mActivity, WebViewVnPayActivity.class);
                confirmIntent.putExtra("WebviewUrl", response.getUrl());
                mActivity.openOtherActivityForResult(confirmIntent, 1032);

            } else if ("VNPT_EPAY".equals(paymentProvider)) {
                Intent confirmIntent = new Intent(mActivity, WebViewVnptEPayActivity.class);
                // Before loading the VNPT page, the URL's windowType=0 query value is rewritten to
                // windowType=1.
                String webUrl = response.getUrl().replace("windowType=0", "windowType=1");
                confirmIntent.putExtra("WebviewUrl", webUrl);
                mActivity.openOtherActivityForResult(confirmIntent, 1033);
            } else if ("PAYPAL".equals(paymentProvider)) {
                Intent intent = new Intent(mActivity, CCTPaymentPayPalActivity.class);
                intent.putExtra("WebviewUrl", response.getUrl());
                // Sets the static item type on the launched activity's class before starting it.
                CCTPaymentPayPalActivity.itemType = "PRODUCT";
                mActivity.openOtherActivityForResult(intent, 1034);
            } else if ("MOMO".equals(paymentProvider)) {
                Intent intent = new Intent(mActivity, CCTPaymentMoMoActivity.class);
                intent.putExtra("WebviewUrl", response.getUrl());
                CCTPaymentMoMoActivity.itemType = "PRODUCT";
                mActivity.openOtherActivityForResult(intent, 1042);
            }
        }
    }

    @Override
    public void onConfirmOnlineFailed(RestError error) {
        // Same failure triage as the offline confirm methods.
        if (error == null || error.getCode() != 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            return;
        }

        if (error.getMessage().contains("error.order.expired") ||
                error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
            if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
            }
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onCheckStatusPayPalOrderSuccess(ResponsePaypalCaptureResult captureResult) {
        if (captureResult != null) {
            // The status is compared case-insensitively. On SUCCESS, the order is finished with
            // the id of the stored checkout response; any other status opens the host's failed
            // screen.
            if ("SUCCESS".equalsIgnoreCase(captureResult.getPaymentStatus())) {
                finishOnlinePayment(String.valueOf(mCheckoutResponse.getId()));
            } else if (getActivity() instanceof ShoppingCartCheckoutActivity) {
                ((ShoppingCartCheckoutActivity) getActivity()).openFailedScreen();
            }
        } else
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    @Override
    public void onCheckStatusPayPalOrderFailed(RestError error) {
        // Only a 400 error shows a toast; other errors are ignored.
        if (error != null && error.getCode() == 400) {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
        }
    }

    /**
     * End implement PageConfirmationView
     */

    public void updateConfirmationData(ArrayList<CheckoutListItemData> checkoutListItemDataArrayList) {
        // Clears and refills the static list in place, so every holder of the list reference sees
        // the new rows. Type-12 rows then get fresh delivery info, and fillData rebinds the
        // RecyclerView.
        mData.clear();
        mData.addAll(checkoutListItemDataArrayList);

        if (mData != null) {
            for (CheckoutListItemData checkoutListItemData : mData) {
                if (checkoutListItemData.getType() == 12) {
                    checkoutListItemData.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
                }
            }
        }

        fillData();
    }

    public void provideCheckoutResponseModel(CheckoutResponseModel mCheckoutResponse) {
        // Lets the host hand over the checkout response before a PayPal status check, which needs
        // its id on success.
        this.mCheckoutResponse = mCheckoutResponse;
    }
}
