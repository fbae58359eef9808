/*
 * Lets the user type or pick a discount code, and shows the applied code, its message or an error.
 * It does not check codes itself. Apply and Clear call the listener, and the host answers through
 * bindAppliedCoupon, bindErrorCoupon or setCouponCode. Each of those updates the fields and
 * redraws through bindState. When the view opens it fetches the store's codes for productType and
 * lists them, and tapping a listed code fills the box and presses Apply.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountCodeModel;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/** The state is kept in fields, so it can be set before the dialog is shown. */
public class ApplyDiscountDialog extends DialogFragment {

    public interface CallBackListener {
        void applyCoupon(String code);

        void clearCoupon();

        void onViewCondition(long discountCode);
    }

    @BindView(R.id.dialog_apply_discount_et_code)
    EditText etCode;
    @BindView(R.id.dialog_apply_discount_btn_apply)
    Button btnApply;
    @BindView(R.id.dialog_apply_discount_ll_applied)
    LinearLayout llApplied;
    @BindView(R.id.dialog_apply_discount_tv_applied_code)
    TextView tvAppliedCode;
    @BindView(R.id.dialog_apply_discount_tv_applied_message)
    TextView tvAppliedMessage;
    @BindView(R.id.dialog_apply_discount_btn_clear)
    Button btnClear;
    @BindView(R.id.dialog_apply_discount_tv_error)
    TextView tvError;
    @BindView(R.id.dialog_apply_discount_ll_codes)
    LinearLayout llCodes;

    private CallBackListener listener;
    private String productType;
    private String appliedCode;
    /**
     * Only the value FREE_SHIPPING changes the code's color. Any other value, or null, gets the
     * default color.
     */
    private String appliedType;
    private String appliedMessage;
    private String errorMessage;

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * couponCode must be non-null, since equals is called on it. The message survives only when
     * the same code is set again; a different code drops it. appliedType and errorMessage stay as
     * they were.
     */
    public void setCouponCode(String couponCode) {
        if (!couponCode.equals(appliedCode)) {
            appliedMessage = null;
        }
        appliedCode = couponCode;
        bindState();
    }

    /**
     * A successful result clears any earlier error, so the error line hides while the applied
     * block shows.
     */
    public void bindAppliedCoupon(String code, String type, String message) {
        appliedCode = code;
        appliedType = type;
        appliedMessage = message;
        errorMessage = null;
        bindState();
    }

    /**
     * Leaves appliedCode and appliedMessage alone. Because Apply has already cleared them, only
     * the error shows after a failed apply.
     */
    public void bindErrorCoupon(String message) {
        errorMessage = message;
        bindState();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apply_discount, container, false);
        ButterKnife.bind(this, view);
        btnApply.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // A blank or spaces-only code does nothing, and so does any tap when no listener is
            // set. The shown state is cleared only when a request actually goes out.
            if (!code.isEmpty() && listener != null) {
                // The fragment drops the applied code before it checks the new one.
                appliedCode = null;
                appliedMessage = null;
                errorMessage = null;
                bindState();
                listener.applyCoupon(code);
            }
        });
        // Clears the local code and message before telling the listener. errorMessage is left as
        // it is.
        btnClear.setOnClickListener(v -> {
            appliedCode = null;
            appliedMessage = null;
            bindState();
            if (listener != null) {
                listener.clearCoupon();
            }
        });
        // Draws the state that the setters stored before the view existed.
        bindState();
        loadDiscountCodes();
        return view;
    }

    private void bindState() {
        // Before ButterKnife binds the views, llApplied is null, and after the fragment is removed
        // isAdded is false. In either case only the fields change, and a later bindState draws
        // them.
        if (llApplied == null || !isAdded()) {
            return;
        }
        llApplied.setVisibility(StringUtils.isEmpty(appliedCode) ? View.GONE : View.VISIBLE);
        tvAppliedCode.setText(appliedCode);
        // getColor with a null theme resolves the plain color resource.
        tvAppliedCode.setTextColor(ResourcesCompat.getColor(getResources(),
                "FREE_SHIPPING".equals(appliedType) ? R.color.color_4ECDB4 : R.color.color_EC092F, null));
        tvAppliedMessage.setText(appliedMessage);
        tvAppliedMessage.setVisibility(StringUtils.isEmpty(appliedMessage) ? View.GONE : View.VISIBLE);
        tvError.setText(errorMessage);
        tvError.setVisibility(StringUtils.isEmpty(errorMessage) ? View.GONE : View.VISIBLE);
    }

    private void loadDiscountCodes() {
        // The store id comes from the app-wide theme config. productType is sent as stored, so it
        // is null if setProductType was never called.
        long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        RestClient.getApi().getDiscountCodes(storeId, productType).enqueue(RestClient.bodyOrNull(codes -> {
            // getView() is null once the dialog's view is gone, so a late response draws nothing.
            // A null body is ignored and the current rows stay.
            if (getView() != null && codes != null) {
                bindDiscountCodes(codes);
            }
        }));
    }

    private void bindDiscountCodes(List<DiscountCodeModel> codes) {
        // Removing the old rows first makes a second load replace the list instead of adding to
        // it.
        llCodes.removeAllViews();
        for (DiscountCodeModel code : codes) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_apply_discount_code, llCodes, false);
            TextView tvCode = row.findViewById(R.id.item_apply_discount_code_tv_code);
            tvCode.setText(getString(R.string.apply_discount_code_line, code.getCode(), code.getName()));
            tvCode.setOnClickListener(v -> {
                etCode.setText(code.getCode());
                // Goes through the Apply button, so the same empty-code and listener checks and
                // the same state clearing apply.
                btnApply.performClick();
            });
            row.findViewById(R.id.item_apply_discount_code_tv_conditions).setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the code's numeric id, not its text, to onViewCondition.
                    listener.onViewCondition(code.getId());
                }
            });
            llCodes.addView(row);
        }
    }
}
