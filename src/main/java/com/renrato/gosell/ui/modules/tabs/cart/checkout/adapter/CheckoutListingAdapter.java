/*
 * Renders the checkout summary as a RecyclerView list in which each CheckoutListItemData row
 * becomes one block of text, built line by line from string resources and chosen by the row's item
 * type. Types 8, 10 and 13 are built in bindOrderItem, bindShippingPlan and bindPaymentDetail, and
 * the others inline in onBindViewHolder. Most lines go through addLine, which drops any line whose
 * value is null. Picking a delivery method writes the choice back into the row, redraws it and
 * tells the listener. The Edit button only reports a tap to the listener.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.BankInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Every row type uses one plain row: a text, the delivery methods to pick (type 10) and an Edit
 * button (types 12 and 13).
 */
public class CheckoutListingAdapter extends RecyclerView.Adapter<CheckoutListingAdapter.RowViewHolder> {

    /**
     * Callbacks to the host screen. The adapter reports taps through them and changes no data
     * itself, except the chosen delivery method on the row.
     */
    public interface CheckoutListingAdapterListener {
        void onEditShippingPlan();

        void onEditPaymentMethod();

        void onEditContactInformation();
    }

    private final Context mContext;
    /**
     * Held by reference, so the host's list and the selections written in bindShippingPlan are the
     * same objects this adapter reads.
     */
    private final ArrayList<CheckoutListItemData> mData;
    /**
     * May stay null; every call through it checks first.
     */
    private CheckoutListingAdapterListener listener;

    public CheckoutListingAdapter(Context context, RecyclerView recyclerView, FragmentManager fragmentManager, ArrayList<CheckoutListItemData> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setListener(CheckoutListingAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every view type, so viewType is ignored here. A holder can be reused
        // for any row because onBindViewHolder resets all three views.
        return new RowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_checkout_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        CheckoutListItemData item = mData.get(position);
        StringBuilder text = new StringBuilder();
        // A recycled holder still carries the previous row's listener. Removing it before the
        // group is rebuilt keeps the rb.setChecked(true) calls in bindShippingPlan from running
        // the old row's lambda, which would overwrite that row's choice.
        holder.rgDeliveryMethods.setOnCheckedChangeListener(null);
        holder.rgDeliveryMethods.removeAllViews();
        holder.rgDeliveryMethods.setVisibility(View.GONE);

        // Unlisted types, such as 0, 1 and 11, add no lines and leave an empty text.
        switch (item.getItemType()) {
            case 2:
                addLine(text, R.string.checkout_row_earned_points, BCNumberFormat.formatRoundIntegerNumber(false, item.getTotalEarnPoint()));
                break;
            case 3:
                // Header rows pass an empty string rather than null, because a null value would
                // drop the label line altogether.
                addLine(text, R.string.checkout_row_payment_failed, "");
                break;
            case 4:
                addLine(text, R.string.checkout_row_e_voucher_header, "");
                break;
            case 5:
                addLine(text, R.string.checkout_row_paper_voucher_header, "");
                break;
            case 6:
                addLine(text, R.string.checkout_row_branch, item.getBranchName());
                // A missing seller yields null, which drops the seller line instead of printing an
                // empty name.
                addLine(text, R.string.checkout_row_seller, item.getSeller() != null ? item.getSeller().getName() : null);
                break;
            case 7:
                addLine(text, R.string.checkout_row_voucher_footer, item.getPhoneNumberToSendPinSms());
                break;
            case 8:
                bindOrderItem(text, item);
                break;
            case 9:
                addLine(text, R.string.checkout_row_note, item.getNote());
                break;
            case 10:
                bindShippingPlan(holder, text, item);
                break;
            case 12:
                DeliveryInfoModel contact = item.getContactInformation();
                addLine(text, R.string.checkout_contact_title, "");
                // Without contact data, only the title line is shown.
                if (contact != null) {
                    addLine(text, R.string.checkout_row_contact_name, contact.getContactName());
                    addLine(text, R.string.checkout_row_contact_phone, contact.getPhoneNumber());
                    addLine(text, R.string.checkout_row_contact_email, contact.getEmail());
                    addLine(text, R.string.checkout_row_contact_address, contact.getAddress());
                }
                break;
            case 13:
                bindPaymentDetail(text, item);
                break;
            case 14:
                BankInfoModel bank = item.getStoreBankAccount();
                addLine(text, R.string.checkout_row_bank_account, "");
                if (bank != null) {
                    addLine(text, R.string.checkout_row_bank_name, bank.getBankName());
                    addLine(text, R.string.checkout_row_bank_account_name, bank.getAccountName());
                    addLine(text, R.string.checkout_row_bank_account_number, bank.getAccountNumber());
                    addLine(text, R.string.checkout_row_bank_branch, bank.getBranch());
                }
                break;
        }
        // trim removes the newline that addLine leaves after the last line.
        holder.tvContent.setText(text.toString().trim());

        // isShowButtonEdit alone is not enough: rows of any type other than 12 or 13 never show
        // the button.
        boolean canEdit = item.isShowButtonEdit() && (item.getItemType() == 12 || item.getItemType() == 13);
        holder.btnEdit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // The listener is read at click time, so calling setListener after binding still takes
        // effect. Only types 12 and 13 can show the button, so the else branch serves type 12.
        holder.btnEdit.setOnClickListener(v -> {
            if (listener == null) return;
            if (item.getItemType() == 13) listener.onEditPaymentMethod();
            else listener.onEditContactInformation();
        });
    }

    /**
     * Without an order item the block stays empty. Otherwise it shows the name, then the variation
     * and unit only when non-empty, then quantity and price, then each discount that applies. The
     * voucher code and its expiry are written together or not at all.
     */
    private void bindOrderItem(StringBuilder text, CheckoutListItemData item) {
        UpdateDeliveryInfoOrderItem orderItem = item.getOrderItem();
        if (orderItem == null) return;
        addLine(text, R.string.checkout_row_item_name, orderItem.getItemName());
        if (!StringUtils.isEmpty(orderItem.getModelName()))
            addLine(text, R.string.checkout_row_item_variation, orderItem.getModelName());
        if (!StringUtils.isEmpty(item.getConversionUnitName()))
            addLine(text, R.string.checkout_row_item_unit, item.getConversionUnitName());
        // The quantity and price line takes two values, so it bypasses addLine and is always
        // written, whatever the values are.
        text.append(mContext.getString(R.string.checkout_row_item_quantity_price, orderItem.getQuantity(),
                BCNumberFormat.formatPriceWithCurrencySymbol(true, orderItem.getPrice()))).append('\n');
        if (item.getVoucherId() != null) {
            addLine(text, R.string.checkout_row_voucher_code, item.getVoucherId());
            addLine(text, R.string.checkout_row_voucher_expiration, item.getExpirationTime());
        }
        // A flash-sale amount of zero or less shows no line.
        if (item.getFlashSaleAmount() > 0)
            addLine(text, R.string.checkout_row_flash_sale_discount, BCNumberFormat.formatPriceWithCurrencySymbol(true, item.getFlashSaleAmount()));
        if (item.getCouponItem() != null)
            addLine(text, R.string.checkout_row_coupon_discount, BCNumberFormat.formatPriceWithCurrencySymbol(true, item.getCouponItem().getPromoAmount()));
        if (item.getWholesaleItem() != null)
            addLine(text, R.string.checkout_row_wholesale_discount, BCNumberFormat.formatPriceWithCurrencySymbol(true, item.getWholesaleItem().getPromoAmount()));
        // Membership shows only its label; the value passed is empty.
        if (item.isAppliedMembershipDiscount())
            addLine(text, R.string.checkout_row_membership_discount, "");
    }

    /**
     * Shows the current delivery method with its localized provider name and fee. On screens other
     * than a completed order, it then adds a radio button for every method in every group.
     */
    private void bindShippingPlan(RowViewHolder holder, StringBuilder text, CheckoutListItemData item) {
        DeliveryMethodOrder shown = item.getSelectingDeliveryMethodItem();
        // A completed order shows its own method; the failed screen's rows are the checkout's, with the chosen one.
        if (item.isOnOrderCompletedScreen() && !item.isOnOrderFailedScreen() && item.getOrder() != null && item.getOrder().getDeliveryOrder() != null)
            shown = item.getOrder().getDeliveryOrder();
        addLine(text, R.string.checkout_row_shipping_plan, "");
        if (shown != null)
            text.append(mContext.getString(R.string.checkout_row_delivery_method,
                    StringUtils.getProviderNameLocalized(mContext, shown.getServiceName()),
                    BCNumberFormat.formatPriceWithCurrencySymbol(true, shown.getFee()))).append('\n');
        // Boolean.TRUE.equals treats a null free-shipping flag as false without unboxing it.
        if (Boolean.TRUE.equals(item.getIsFreeShipping()))
            addLine(text, R.string.checkout_row_free_shipping, item.getDiscountCouponCode());

        // A completed order, or a row with no groups, shows text only, and the radio group stays
        // hidden by the reset in onBindViewHolder.
        if (item.isOnOrderCompletedScreen() || item.getDeliveryMethodOrderGroups() == null) return;
        for (DeliveryMethodOrderGroup group : item.getDeliveryMethodOrderGroups()) {
            if (group.getDeliveryOrders() == null) continue;
            for (DeliveryMethodOrder method : group.getDeliveryOrders()) {
                RadioButton rb = new RadioButton(mContext);
                // The RadioGroup tracks and reports its checked button by id, so each new button
                // needs its own id; generateViewId gives ids that do not collide within the
                // process.
                rb.setId(View.generateViewId());
                rb.setText(mContext.getString(R.string.checkout_row_delivery_method,
                        StringUtils.getProviderNameLocalized(mContext, method.getServiceName()),
                        BCNumberFormat.formatPriceWithCurrencySymbol(true, method.getFee())));
                // The tag carries the method object, and the checked-change listener reads it back
                // to learn which method was picked.
                rb.setTag(method);
                holder.rgDeliveryMethods.addView(rb);
                // The check compares by reference, so only the very object held as the selected
                // method is ticked. An equal but distinct object leaves every button unticked.
                if (method == item.getSelectingDeliveryMethodItem()) rb.setChecked(true);
            }
        }
        holder.rgDeliveryMethods.setVisibility(View.VISIBLE);
        // Set after the buttons are added, so the initial setChecked does not count as a user
        // pick.
        holder.rgDeliveryMethods.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            // findViewById returns null when checkedId is -1, as after clearCheck, so a cleared
            // group changes nothing.
            if (checked == null) return;
            item.setSelectingDeliveryMethodItem((DeliveryMethodOrder) checked.getTag());
            int position = holder.getAdapterPosition();
            // Redrawing rebuilds this row's text with the new method and fee. The position check
            // skips a holder that is no longer in the adapter.
            if (position != RecyclerView.NO_POSITION) notifyItemChanged(position);
            if (listener != null) listener.onEditShippingPlan();
        });
    }

    /**
     * Builds the payment block from values the row already holds, with no formatting here except
     * the payment method name. Each line is skipped when its value is null.
     */
    private void bindPaymentDetail(StringBuilder text, CheckoutListItemData item) {
        addLine(text, R.string.checkout_row_payment_method, item.getPaymentMethodName() != null
                ? PagePaymentMethodFragment.getPaymentMethodName(mContext, item.getPaymentMethodName()) : null);
        addLine(text, R.string.checkout_row_subtotal, item.getSubtotalAmount());
        // The original fee appears only next to the shipping fee, and only when it is not empty.
        if (!item.isHideShippingFee()) {
            addLine(text, R.string.checkout_bar_shipping_fee, item.getShippingFee());
            if (!StringUtils.isEmpty(item.getOriginalFee()))
                addLine(text, R.string.checkout_row_original_shipping_fee, item.getOriginalFee());
        }
        addLine(text, R.string.checkout_row_discount, item.getTotalDiscountCouponAmount());
        // Written directly because the format takes both the point count and its amount. The line
        // appears only when the amount is non-null.
        if (item.getUsePointAmount() != null)
            text.append(mContext.getString(R.string.checkout_row_used_points, item.getUsePoint(), item.getUsePointAmount())).append('\n');
        addLine(text, R.string.checkout_row_vat, item.getVatAmount());
        addLine(text, R.string.checkout_bar_total, item.getTotalPrice());
        // A null paid state writes neither line; true and false choose different labels.
        if (item.getPaid() != null)
            addLine(text, item.getPaid() ? R.string.checkout_row_paid : R.string.checkout_row_not_paid, "");
    }

    /**
     * Appends one label line, formatted with the value and ended by a newline. A null value skips
     * the line entirely, which is how optional fields are hidden throughout this adapter.
     */
    private void addLine(StringBuilder text, int labelResId, Object value) {
        if (value == null) return;
        text.append(mContext.getString(labelResId, value)).append('\n');
    }

    /**
     * ButterKnife binds the three views once per inflated row, and every row type uses all three.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_checkout_listing_tv_content)
        TextView tvContent;
        @BindView(R.id.item_checkout_listing_rg_delivery_methods)
        RadioGroup rgDeliveryMethods;
        @BindView(R.id.item_checkout_listing_btn_edit)
        Button btnEdit;

        RowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
