/*
 * Runs a two-step checkout on one screen: both page fragments sit in the same container from the
 * start, and the Next button and the back key switch which one is visible, with isConfirmationStep
 * tracking the step. Entering confirmation builds the per-order rows from the
 * CheckoutResponseModel once and hands them to PageConfirmationFragment. Placing the order reads
 * the fragment's rows back, collects each order's note and chosen delivery service into a
 * CheckoutConfirmModel, and passes it to the fragment's confirm method for the selected payment
 * code. Results from other screens arrive in onActivityResult, and the completed and failed
 * screens receive their rows through static lists filled just before they start.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal.CCTPaymentPayPalActivity;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** Two steps: payment method (with the contact), then confirmation, which places the order. */
public class ShoppingCartCheckoutActivity extends BaseActivity {

    /**
     * Only openOrderCompletedScreen sets it, to true, and being static it outlives this activity;
     * this class never resets it.
     */
    public static boolean isCloseShoppingCartListingBecauseOrderCompleted = false;

    @BindView(R.id.activity_shopping_cart_checkout_tv_shipping_fee)
    TextView tvShippingFee;
    @BindView(R.id.activity_shopping_cart_checkout_tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.activity_shopping_cart_checkout_btn_next)
    Button btnNext;

    private CheckoutResponseModel mCheckoutResponse;
    private PagePaymentMethodFragment paymentMethodFragment;
    private PageConfirmationFragment confirmationFragment;
    /**
     * false shows the payment page and makes Next advance; true shows confirmation and makes Next
     * place the order. Only showPaymentMethodPage and moveToConfirmationStep change it.
     */
    private boolean isConfirmationStep = false;
    /**
     * Null until the first confirmation step; later visits reuse the same list.
     */
    private ArrayList<CheckoutListItemData> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_checkout);
        ButterKnife.bind(this);

        // The extra is a precondition: mCheckoutResponse is dereferenced below without a null
        // check.
        mCheckoutResponse = (CheckoutResponseModel) getIntent().getSerializableExtra("PARAMS_CHECKOUT_RESPONSE");
        paymentMethodFragment = PagePaymentMethodFragment.newInstance(mCheckoutResponse);
        confirmationFragment = PageConfirmationFragment.newInstance();
        // Both pages are added up front and confirmation is hidden, so later step changes are only
        // show and hide, and neither fragment's views or fields are rebuilt. commitNow runs the
        // transaction at once, so the fragments are attached before any later transaction hides or
        // shows them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_shopping_cart_checkout_fl_container, paymentMethodFragment)
                .add(R.id.activity_shopping_cart_checkout_fl_container, confirmationFragment)
                .hide(confirmationFragment)
                .commitNow();

        // The cast to long drops any fraction, so a fee of 15000.7 is shown as 15000.
        updateShippingFee((long) mCheckoutResponse.getTotalShippingFee());
        updateTotalPrice(mCheckoutResponse.getTotalPrice());
    }

    @OnClick(R.id.activity_shopping_cart_checkout_btn_next)
    void onNextClick() {
        if (isConfirmationStep) {
            placeOrder();
        } else {
            moveToConfirmationStep();
        }
    }

    @Override
    public void onBackPressed() {
        // On the confirmation step, back returns to the payment page instead of leaving the
        // activity.
        if (isConfirmationStep) {
            showPaymentMethodPage();
        } else {
            super.onBackPressed();
        }
    }

    public void updateShippingFee(long shippingFee) {
        tvShippingFee.setText(getString(R.string.checkout_bar_shipping_fee, BCNumberFormat.formatPriceWithCurrencySymbol(true, shippingFee)));
    }

    public void updateTotalPrice(double totalPrice) {
        tvTotalPrice.setText(getString(R.string.checkout_bar_total, BCNumberFormat.formatPriceWithCurrencySymbol(true, totalPrice)));
    }

    /**
     * Returns to the first page and scrolls to the payment options; moveToContactInfoStep below
     * does the same for the contact section.
     */
    public void moveToPaymentMethodStep() {
        showPaymentMethodPage();
        paymentMethodFragment.scrollToPaymentMethods();
    }

    public void moveToContactInfoStep() {
        showPaymentMethodPage();
        paymentMethodFragment.scrollToContact();
    }

    private void showPaymentMethodPage() {
        // Committed synchronously before the flag changes, so the next Next tap already sees the
        // payment page.
        getSupportFragmentManager().beginTransaction().hide(confirmationFragment).show(paymentMethodFragment).commitNow();
        isConfirmationStep = false;
        btnNext.setText(R.string.checkout_next);
    }

    /**
     * Before the chosen shipping is added, the static total is reset to the checkout total minus
     * its shipping, e.g. 500000 − 30000 = 470000, so repeated visits start from the same base.
     */
    private void moveToConfirmationStep() {
        // Hiding the payment page keeps its contact edits in PagePaymentMethodFragment.getDeliveryInfo().
        getSupportFragmentManager().beginTransaction().hide(paymentMethodFragment).show(confirmationFragment).commitNow();
        isConfirmationStep = true;
        btnNext.setText(R.string.checkout_place_order);

        // The checkout total includes the default delivery methods' shipping; the chosen ones' is added.
        PageConfirmationFragment.totalPrice = mCheckoutResponse.getTotalPrice() - mCheckoutResponse.getTotalShippingFee();

        // The rows are built once, so the delivery methods chosen stay when the customer comes back.
        if (rows == null) buildConfirmationRows();
        // The payment row is always the last one, since buildConfirmationRows appends it last; its
        // name is refreshed on every visit because the user may have picked another method in
        // between.
        rows.get(rows.size() - 1).setPaymentMethodName(paymentMethodFragment.getSelectedPaymentMethod());
        confirmationFragment.updateConfirmationData(rows);
        confirmationFragment.provideCheckoutResponseModel(mCheckoutResponse);
        // Puts the chosen methods' shipping fee and the total in the bottom bar.
        confirmationFragment.onEditShippingPlan();
    }

    /**
     * For each order adds a type-6 header with branch and seller, one type-8 row per item, then a
     * type-9 note row and a type-10 shipping row both linked to the order; one type-12 and one
     * type-13 row with edit buttons close the list. Two orders with 2 and 1 items give 5 + 4 + 2 =
     * 11 rows. getOrders and each getOrderItems are iterated without null checks.
     */
    private void buildConfirmationRows() {
        rows = new ArrayList<>();
        for (OrderGroupInfoModel order : mCheckoutResponse.getOrders()) {
            CheckoutListItemData header = new CheckoutListItemData(6);
            header.setBranchId(order.getBranch().id);
            header.setBranchName(order.getBranch().name);
            header.setSeller(order.getSeller());
            rows.add(header);

            for (UpdateDeliveryInfoOrderItem orderItem : order.getOrderItems()) {
                CheckoutListItemData itemRow = new CheckoutListItemData(8);
                itemRow.setOrderItem(orderItem);
                rows.add(itemRow);
            }

            CheckoutListItemData noteRow = new CheckoutListItemData(9);
            noteRow.setOrder(order);
            noteRow.setNote(order.getNote());
            rows.add(noteRow);

            CheckoutListItemData shippingRow = new CheckoutListItemData(10);
            shippingRow.setOrder(order);
            shippingRow.setDeliveryMethodOrderGroups(order.getDeliveryOrderGroups());
            // The first method of the first group is preselected only when both lists are
            // non-empty; otherwise the row starts with no method, and placeOrder then sends a null
            // delivery service id.
            if (order.getDeliveryOrderGroups() != null && !order.getDeliveryOrderGroups().isEmpty()
                    && order.getDeliveryOrderGroups().get(0).getDeliveryOrders() != null
                    && !order.getDeliveryOrderGroups().get(0).getDeliveryOrders().isEmpty()) {
                shippingRow.setSelectingDeliveryMethodItem(order.getDeliveryOrderGroups().get(0).getDeliveryOrders().get(0));
            }
            rows.add(shippingRow);
        }

        CheckoutListItemData contactRow = new CheckoutListItemData(12);
        contactRow.setShowButtonEdit(true);
        rows.add(contactRow);

        CheckoutListItemData paymentRow = new CheckoutListItemData(13);
        paymentRow.setShowButtonEdit(true);
        rows.add(paymentRow);
    }

    private void placeOrder() {
        String paymentMethod = paymentMethodFragment.getSelectedPaymentMethod();
        CheckoutConfirmModel model = new CheckoutConfirmModel();
        model.setCheckoutId(mCheckoutResponse.getId());
        model.setPaymentMethod(paymentMethod);
        model.setDeliveryInfo(PagePaymentMethodFragment.getDeliveryInfo());

        // Merges the note row and the shipping row of each order into one ConfirmOrder keyed by
        // order id, keeping row order: rows note(A), ship(A), note(B), ship(B) yield [A, B], each
        // with its note and service id.
        Map<Long, CheckoutConfirmModel.ConfirmOrder> orders = new LinkedHashMap<>();
        for (CheckoutListItemData row : confirmationFragment.getData()) {
            if (row.getType() != 9 && row.getType() != 10) continue;
            CheckoutConfirmModel.ConfirmOrder order = orders.get(row.getOrder().getId());
            if (order == null) {
                order = new CheckoutConfirmModel.ConfirmOrder();
                order.setOrderId(row.getOrder().getId());
                orders.put(order.getOrderId(), order);
            }
            if (row.getType() == 9) {
                order.setNote(row.getNote());
            } else {
                DeliveryMethodOrder method = row.getSelectingDeliveryMethodItem();
                // A shipping row with no chosen method sends a null service id.
                order.setDeliveryServiceId(method != null ? method.getId() : null);
            }
        }
        model.setOrders(new ArrayList<>(orders.values()));

        // VNPAY and VNPT_EPAY share the same online confirm path.
        switch (paymentMethod) {
            case "COD":
                confirmationFragment.confirmCod(model);
                break;
            case "DEBT":
                confirmationFragment.confirmDebt(model);
                break;
            case "BANK_TRANSFER":
                confirmationFragment.confirmBankTransfer(model);
                break;
            case "VNPAY":
            case "VNPT_EPAY":
                confirmationFragment.confirmOnline(model);
                break;
            case "PAYPAL":
                confirmationFragment.confirmPayPal(model);
                break;
            case "MOMO":
                confirmationFragment.confirmMoMo(model);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1032, 1033 and 1042 all end in finishOnlinePayment for this checkout's id; 1034
        // passes the PayPal approve id, or null when no data came back. The result code is not
        // read, so the same call follows whether the other screen returned OK or was cancelled.
        if (requestCode == 1032 || requestCode == 1033 || requestCode == 1042) {
            confirmationFragment.finishOnlinePayment(String.valueOf(mCheckoutResponse.getId()));
        } else if (requestCode == 1034) {
            String approveId = data != null ? data.getStringExtra(CCTPaymentPayPalActivity.EXTRA_APPROVE_ID) : null;
            confirmationFragment.checkStatusPayPalOrder(mCheckoutResponse, approveId);
        }
    }

    /**
     * Clearing first keeps rows from an earlier order out of the completed screen; the static flag
     * is raised for other screens to read once this one has finished.
     */
    public void openOrderCompletedScreen() {
        OrderCompletedActivity.mData.clear();
        OrderCompletedActivity.mData.addAll(confirmationFragment.generateDataForOrderCompleted());
        isCloseShoppingCartListingBecauseOrderCompleted = true;
        openOtherActivityWithAnimation(new Intent(this, OrderCompletedActivity.class));
        finish();
    }

    /**
     * Fills the list that OnlinePaymentFailedActivity reads in onCreate before starting it; unlike
     * the completed path, the static flag is left unchanged.
     */
    public void openFailedScreen() {
        OnlinePaymentFailedActivity.mData.clear();
        OnlinePaymentFailedActivity.mData.addAll(confirmationFragment.generateDataForOrderFailed());
        openOtherActivityWithAnimation(new Intent(this, OnlinePaymentFailedActivity.class));
        finish();
    }
}
