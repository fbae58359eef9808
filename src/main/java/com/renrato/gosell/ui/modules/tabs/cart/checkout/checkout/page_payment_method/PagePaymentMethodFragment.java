/*
 * First checkout page: a radio list of the payment options from the CheckoutResponseModel, plus
 * editable contact fields. The contact values live in a static DeliveryInfoModel that initView
 * seeds from the checkout and onHiddenChanged updates from the fields each time the page is
 * hidden; the activity reads it through getDeliveryInfo when placing the order. The selected
 * option is read from the radio button's tag, which holds the raw code such as "COD" rather than
 * its display text.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryInfoModel;

import java.util.Locale;

import butterknife.BindView;

/** The contact edits are kept in the static delivery info when the page is hidden. */
public class PagePaymentMethodFragment extends BaseFragment {

    private static final String ARG_CHECKOUT = "ARG_CHECKOUT";

    @BindView(R.id.fragment_page_payment_method_sv_content)
    ScrollView svContent;
    @BindView(R.id.fragment_page_payment_method_rg_payment_methods)
    RadioGroup rgPaymentMethods;
    @BindView(R.id.fragment_page_payment_method_tv_contact_title)
    TextView tvContactTitle;
    @BindView(R.id.fragment_page_payment_method_et_name)
    EditText etName;
    @BindView(R.id.fragment_page_payment_method_et_phone)
    EditText etPhone;
    @BindView(R.id.fragment_page_payment_method_et_email)
    EditText etEmail;
    @BindView(R.id.fragment_page_payment_method_et_address)
    EditText etAddress;

    /**
     * Static, so one object is shared by every instance and outlives the page; initView replaces
     * it each time the view is set up. When the checkout carries delivery info, that same object
     * is the one edited.
     */
    private static DeliveryInfoModel deliveryInfo = new DeliveryInfoModel();

    public static PagePaymentMethodFragment newInstance(CheckoutResponseModel checkout) {
        PagePaymentMethodFragment fragment = new PagePaymentMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHECKOUT, checkout);
        fragment.setArguments(args);
        return fragment;
    }

    public static DeliveryInfoModel getDeliveryInfo() {
        return deliveryInfo;
    }

    /**
     * Looks up a string named checkout_payment_method_ plus the lowercased code, e.g.
     * "BANK_TRANSFER" becomes checkout_payment_method_bank_transfer; when no such string exists,
     * getIdentifier returns 0 and the raw code is shown. Locale.ENGLISH keeps the lowercasing the
     * same under locales, such as Turkish, that lowercase "I" differently.
     */
    public static String getPaymentMethodName(Context context, String code) {
        int resId = context.getResources().getIdentifier("checkout_payment_method_" + code.toLowerCase(Locale.ENGLISH), "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : code;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_payment_method;
    }

    @Override
    protected void initView(View view) {
        CheckoutResponseModel checkout = (CheckoutResponseModel) requireArguments().getSerializable(ARG_CHECKOUT);
        // A null option list leaves the group empty, and getSelectedPaymentMethod then returns
        // null.
        if (checkout.getPaymentOptions() != null) {
            for (String option : checkout.getPaymentOptions()) {
                RadioButton rb = new RadioButton(getContext());
                // RadioGroup tracks the checked button by id, so each button needs its own.
                rb.setId(View.generateViewId());
                rb.setTag(option);
                rb.setText(getPaymentMethodName(getContext(), option));
                rgPaymentMethods.addView(rb);
                // The first button added is checked, so one option is preselected whenever any
                // exist.
                if (rgPaymentMethods.getChildCount() == 1) rb.setChecked(true);
            }
        }

        deliveryInfo = checkout.getDeliveryInfo() != null ? checkout.getDeliveryInfo() : new DeliveryInfoModel();
        etName.setText(deliveryInfo.getContactName());
        etPhone.setText(deliveryInfo.getPhoneNumber());
        etEmail.setText(deliveryInfo.getEmail());
        etAddress.setText(deliveryInfo.getAddress());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Field edits are copied only when the page is hidden, which moveToConfirmationStep does
        // before placeOrder can run; the etName check skips this before the views are bound.
        if (hidden && etName != null) {
            deliveryInfo.setContactName(etName.getText().toString());
            deliveryInfo.setPhoneNumber(etPhone.getText().toString());
            deliveryInfo.setEmail(etEmail.getText().toString());
            deliveryInfo.setAddress(etAddress.getText().toString());
        }
    }

    public String getSelectedPaymentMethod() {
        // With nothing checked the id is -1, findViewById returns null, and so does this method.
        View checked = rgPaymentMethods.findViewById(rgPaymentMethods.getCheckedRadioButtonId());
        return checked != null ? (String) checked.getTag() : null;
    }

    public void scrollToPaymentMethods() {
        // Posting waits until pending layout is done, so getTop is measured on the page that was
        // just shown again.
        svContent.post(() -> svContent.scrollTo(0, rgPaymentMethods.getTop()));
    }

    public void scrollToContact() {
        svContent.post(() -> svContent.scrollTo(0, tvContactTitle.getTop()));
        // Focus is requested at once, not in the posted scroll.
        etName.requestFocus();
    }
}
