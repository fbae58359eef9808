/*
 * Drives the product cart list. After a header row of type 0, the code expects each shop to appear
 * as a shop row of type 1, its item rows of type 3 and a closing price row of type 2. Ticks,
 * discounts, points and errors are stored on the row objects. The show and remove methods attach
 * or clear server results on item rows, and calculateTotalPriceAndItemCount re-sums every shop and
 * reports totals to the listener. Getters such as getCheckoutItems turn ticked item rows into
 * request models for the host. Most changes end in notifyDataSetChanged, which redraws the whole
 * list.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Rows of the product cart (types in ShoppingCartListItemData). A ticked item costs price ×
 * quantity less every discount marked on it, at least 0. The quantity stepper hands the listener
 * an unticked copy of the row; the fragment ticks it once the backend has saved it, and
 * updateCartItem then puts it in the row's place (an unticked copy only redraws the row).
 */
public class ShoppingCartListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter only asks for edits and deletes through these callbacks. The host does the
     * server work and then calls back into updateCartItem or deleteItem.
     */
    public interface ShoppingCartListingAdapterListener {
        void onShoppingCartListEditCartItem(EditShoppingCartItemModel editShoppingCartItemModel,
                                            ShoppingCartListItemData originalItemData);

        void onShoppingCartListDeleteCartItem(ShoppingCartListItemData itemData);

        void onUpdateTotalPrice(double totalPrice, int totalCheckout, int totalItem, List<Long> listItemIdCheckedBuyNow);

        void onShoppingCartCheckBoxClicked();
    }

    private final Activity mActivity;
    private final ArrayList<ShoppingCartListItemData> mData;
    private ShoppingCartListingAdapterListener listener;
    /**
     * Index of the item row opened through buy now, or -1 when there is none. While it is set,
     * only that row starts ticked.
     */
    private int buyNowPos = -1;

    public ShoppingCartListingAdapter(Activity activity, RecyclerView recyclerView, ArrayList<ShoppingCartListItemData> data,
                                      long buyNowBranchId, long buyNowItemId, long buyNowVariationModelId) {
        this.mActivity = activity;
        this.mData = data;
        // The search runs only when buyNowItemId is positive. A negative branch id matches any
        // branch, but the variation id must match exactly, with a missing model id counted as -1.
        // Example: item 5, branch -1 and variation -1 match the first item row for product 5 that
        // has no model id.
        for (int i = 0; i < data.size() && buyNowItemId > 0; i++) {
            ShoppingCartItem item = data.get(i).getCartData();
            if (data.get(i).getType() == 3 && id(item.getItemId()) == buyNowItemId
                    && (buyNowBranchId < 0 || id(item.getBranchId()) == buyNowBranchId)
                    && id(item.getModelId()) == buyNowVariationModelId) {
                buyNowPos = i;
                break;
            }
        }
        // Without a buy-now match every row starts ticked; with one, only that row does. Non-item
        // rows get the flag too, but this adapter reads it only on item rows.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(buyNowPos < 0 || i == buyNowPos);
        }
    }

    /**
     * Maps a missing id to -1 so that it compares equal to the -1 defaults of the buy-now extras.
     */
    private static long id(Long id) {
        return id != null ? id : -1;
    }

    public void setListener(ShoppingCartListingAdapterListener listener) {
        this.listener = listener;
    }

    public int getBuyNowPos() {
        return buyNowPos;
    }

    /**
     * Only forgets the index; ticks that were already set stay as they are.
     */
    public void removeBuyNowPos() {
        buyNowPos = -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Any type other than 0, 1 or 2 gets the item layout, so an unknown type is bound as an
        // item row and must carry cart data.
        switch (viewType) {
            case 0:
                return new HeaderHolder(inflater.inflate(R.layout.item_shopping_cart_listing_header, parent, false));
            case 1:
                return new ShopHolder(inflater.inflate(R.layout.item_shopping_cart_listing_shop, parent, false));
            case 2:
                return new PriceHolder(inflater.inflate(R.layout.item_shopping_cart_listing_price, parent, false));
            default:
                return new ItemHolder(inflater.inflate(R.layout.item_shopping_cart_listing_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShoppingCartListItemData row = mData.get(position);
        // Dispatch follows the holder class, which onCreateViewHolder chose from the same row
        // type.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvCount.setText(mActivity.getString(R.string.shopping_cart_header_item_count, row.getItemCount()));
        } else if (holder instanceof ShopHolder) {
            ShopHolder h = (ShopHolder) holder;
            h.tvBranch.setText(row.getBranchName());
            // A missing shop shows an empty seller name instead of leaving stale text in a
            // recycled holder.
            h.tvSeller.setText(row.getShopData() != null ? row.getShopData().getName() : "");
        } else if (holder instanceof PriceHolder) {
            PriceHolder h = (PriceHolder) holder;
            // The shop total and the points shown here are whatever sumShops last wrote into this
            // price row.
            h.tvTotal.setText(mActivity.getString(R.string.shopping_cart_shop_total, price(row.getShopTotalPrice())));
            showText(h.tvPoints, pointsText(row.getBranchPointItem()));
        } else {
            bindItem((ItemHolder) holder, row);
        }
    }

    private void bindItem(ItemHolder h, ShoppingCartListItemData row) {
        ShoppingCartItem item = row.getCartData();
        h.cbCheck.setChecked(row.isChecked());
        // An OnClickListener is used rather than a checked-change listener, so setChecked on a
        // recycled holder during binding does not change the row. The tick is copied into the row
        // before totals are re-summed.
        h.cbCheck.setOnClickListener(v -> {
            row.setChecked(h.cbCheck.isChecked());
            calculateTotalPriceAndItemCount(false);
            if (listener != null) {
                listener.onShoppingCartCheckBoxClicked();
            }
        });
        h.tvName.setText(item.getItemName());
        showText(h.tvVariation, item.getModelName());
        h.tvPrice.setText(price(item.getPrice()));
        showText(h.tvDiscount, discountText(row));
        h.tvQuantity.setText(String.valueOf(row.getQuantity()));
        // Both steppers use the quantity shown at bind time. Minus from 1 asks for 0, which
        // editQuantity drops.
        h.btnMinus.setOnClickListener(v -> editQuantity(row, row.getQuantity() - 1));
        h.btnPlus.setOnClickListener(v -> editQuantity(row, row.getQuantity() + 1));
        h.btnDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShoppingCartListDeleteCartItem(row);
            }
        });
        showText(h.tvError, errorText(row.getError()));
        showText(h.tvPoints, pointsText(row.getPoint()));
        // The free-shipping note shows only on the shop's last item row.
        showText(h.tvFreeShipping, row.isLastItemOfShop() && row.isFreeShipping() ? row.getFreeShippingContent() : null);
    }

    /**
     * Cart prices pass false as the format flag, while the checkout list passes true.
     */
    private static String price(double amount) {
        return BCNumberFormat.formatPriceWithCurrencySymbol(false, amount);
    }

    private String pointsText(Long points) {
        return points == null ? null : mActivity.getString(R.string.shopping_cart_earn_points,
                BCNumberFormat.formatRoundIntegerNumber(false, points));
    }

    /**
     * Hides the view when the text is null or empty, so missing details take no space. Setting the
     * text every time also clears recycled views.
     */
    private static void showText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds one line for each discount found on the row; with none, it returns an empty string,
     * which showText hides. A coupon with a positive amount shows its code and amount, and any
     * other coupon shows its code only.
     */
    private String discountText(ShoppingCartListItemData row) {
        List<String> lines = new ArrayList<>();
        if (row.getWholesaleItem() != null) {
            lines.add(mActivity.getString(R.string.shopping_cart_item_wholesale_discount,
                    price(row.getWholesaleItem().getDiscountAmount())));
        }
        if (row.getWholesalePricing() != null) {
            lines.add(mActivity.getString(R.string.shopping_cart_item_wholesale_price,
                    price(row.getWholesalePricing().getNewPrice())));
        }
        if (row.getMembershipItem() != null) {
            lines.add(mActivity.getString(R.string.shopping_cart_item_membership_discount,
                    price(row.getMembershipItem().getPromoAmount())));
        }
        if (row.getCouponItem() != null && row.getCouponItem().getPromoAmount() > 0) {
            lines.add(mActivity.getString(R.string.shopping_cart_item_coupon_discount, row.getCouponItem().getCouponCode(),
                    price(row.getCouponItem().getPromoAmount())));
        } else if (row.getCouponItem() != null) {
            lines.add(mActivity.getString(R.string.shopping_cart_item_coupon, row.getCouponItem().getCouponCode()));
        }
        return TextUtils.join("\n", lines);
    }

    /**
     * A stock error takes priority over the message. The message is translated when the extractor
     * knows it and is otherwise shown as received.
     */
    private String errorText(CartItemErrorModel error) {
        if (error == null) {
            return null;
        }
        if (error.getStock() != null) {
            return mActivity.getString(R.string.shopping_cart_item_error_stock, error.getStock());
        }
        String text = ShoppingCartRestErrorExtractor.translate(error.getMessage());
        return text != null ? text : error.getMessage();
    }

    /**
     * Quantities below 1 and taps with no listener are ignored, so the stepper cannot go under 1.
     * Example: at quantity 1, minus asks for 0 and nothing happens.
     */
    private void editQuantity(ShoppingCartListItemData row, long quantity) {
        if (quantity < 1 || listener == null) {
            return;
        }
        ShoppingCartListItemData edited = row.copy();
        edited.setQuantity(quantity);
        edited.setChecked(false);
        listener.onShoppingCartListEditCartItem(toEditModel(edited), edited);
    }

    /**
     * Searches item rows only, by the cart row id rather than the product id. The first match
     * wins, and -1 means not found.
     */
    private int indexOf(Long cartItemId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 3 && Objects.equals(mData.get(i).getItemId(), cartItemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position is looked up by id, so this still works after other rows have moved. An id that
     * is no longer in the list is ignored.
     */
    public void updateCartItem(ShoppingCartListItemData itemData) {
        int pos = indexOf(itemData.getItemId());
        if (pos >= 0) {
            if (itemData.isChecked()) {
                mData.set(pos, itemData);
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * After removing the item, a shop row directly followed by a price row means the shop is now
     * empty, so both rows go. Otherwise, if the removed row was the shop's last item, the row
     * before it becomes the last item and takes over its free-shipping state. Example: deleting B
     * from shop, A, B, price makes A the last item.
     */
    public void deleteItem(ShoppingCartListItemData itemData) {
        int pos = indexOf(itemData.getItemId());
        if (pos < 0) {
            return;
        }
        ShoppingCartListItemData removed = mData.remove(pos);
        if (mData.get(pos - 1).getType() == 1 && mData.get(pos).getType() == 2) {
            mData.remove(pos);
            mData.remove(pos - 1);
        } else if (removed.isLastItemOfShop()) {
            ShoppingCartListItemData last = mData.get(pos - 1);
            last.setLastItemOfShop(true);
            last.setFreeShipping(removed.isFreeShipping());
            last.setFreeShippingContent(removed.getFreeShippingContent());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the list passed to the constructor, so the host's copy of the reference empties as
     * well.
     */
    public void removeData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Updates the count only when position 0 holds a header; any other first row is left alone.
     */
    public void updateFirstItem(int itemCount) {
        if (!mData.isEmpty() && mData.get(0).getType() == 0) {
            mData.get(0).setItemCount(itemCount);
            notifyItemChanged(0);
        }
    }

    /**
     * Errors whose id is not in the list are skipped. Errors already set on other rows stay,
     * because nothing is cleared first.
     */
    public void showErrors(List<CartItemErrorModel> errors) {
        for (CartItemErrorModel error : errors) {
            int pos = indexOf(error.getCartItemId());
            if (pos >= 0) {
                mData.get(pos).setError(error);
            }
        }
        notifyDataSetChanged();
    }

    /** The flag is not needed: the coupon's amounts are on the rows it applies to. */
    public void calculateTotalPriceAndItemCount(boolean hasCoupon) {
        // Counts every item row and the ticked ones, then re-sums the prices per shop. Example:
        // two item rows, one ticked at price 100 × 2 with a 30 coupon, give totalItem 2,
        // totalCheckout 1 and totalPrice 170.
        int totalCheckout = 0;
        int totalItem = 0;
        List<Long> checkedIds = new ArrayList<>();
        for (ShoppingCartListItemData row : mData) {
            if (row.getType() == 3) {
                totalItem++;
                if (row.isChecked()) {
                    totalCheckout++;
                    checkedIds.add(row.getItemId());
                } else {
                    // Clearing the points of unticked rows keeps them out of the shop point sums
                    // that sumShops builds next.
                    row.setPoint(null);
                }
            }
        }
        double totalPrice = sumShops();
        // The whole list is redrawn so that every price row shows its new total.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onUpdateTotalPrice(totalPrice, totalCheckout, totalItem, checkedIds);
        }
    }

    /**
     * Walks the rows in order. Each shop row resets the running totals, and the next price row
     * receives them, so a price row holds the sum of ticked items between it and the shop row
     * before it. Returns the total across all shops. Example: shop, ticked item 50, unticked item
     * 20, price gives a price row of 50.
     */
    private double sumShops() {
        double totalPrice = 0;
        double shopTotal = 0;
        long shopPoints = 0;
        for (ShoppingCartListItemData row : mData) {
            if (row.getType() == 1) {
                shopTotal = 0;
                shopPoints = 0;
            } else if (row.getType() == 2) {
                row.setShopTotalPrice(shopTotal);
                // Zero points are stored as null so that pointsText hides the line.
                row.setBranchPointItem(shopPoints > 0 ? shopPoints : null);
            } else if (row.getType() == 3 && row.isChecked()) {
                double line = lineTotal(row);
                shopTotal += line;
                totalPrice += line;
                if (row.getPoint() != null) {
                    shopPoints += row.getPoint();
                }
            }
        }
        return totalPrice;
    }

    /**
     * Example: price 120 × quantity 3 = 360, less a wholesale discount of 50 and a coupon of 400,
     * gives -90, which is clamped to 0.
     */
    private static double lineTotal(ShoppingCartListItemData row) {
        double line = row.getCartData().getPrice() * row.getQuantity();
        if (row.getWholesaleItem() != null) {
            line -= row.getWholesaleItem().getDiscountAmount();
        }
        if (row.getWholesalePricing() != null) {
            line -= row.getWholesalePricing().getPromoAmount();
        }
        if (row.getMembershipItem() != null) {
            line -= row.getMembershipItem().getPromoAmount();
        }
        if (row.getCouponItem() != null) {
            line -= row.getCouponItem().getPromoAmount();
        }
        return Math.max(0, line);
    }

    /**
     * The ticked item rows in list order; every checkout getter starts from this list.
     */
    private List<ShoppingCartListItemData> checkedRows() {
        List<ShoppingCartListItemData> rows = new ArrayList<>();
        for (ShoppingCartListItemData row : mData) {
            if (row.getType() == 3 && row.isChecked()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static EditShoppingCartItemModel toEditModel(ShoppingCartListItemData row) {
        ShoppingCartItem item = row.getCartData();
        EditShoppingCartItemModel model = new EditShoppingCartItemModel();
        // id and shopCartItemId both take the cart row id, while itemId, modelId and branchId come
        // from the product.
        model.setId(row.getItemId());
        model.setShopCartItemId(row.getItemId());
        model.setItemId(item.getItemId());
        model.setModelId(item.getModelId());
        model.setBranchId(item.getBranchId());
        model.setQuantity(row.getQuantity());
        model.setItemPrice(item.getPrice());
        model.setDate(item.getDate());
        model.setFlashSale(row.isFlashSale());
        // Only a wholesale campaign sets this flag; wholesale pricing does not.
        model.setAppliedWholesaleCampaign(row.getWholesaleItem() != null);
        model.setDepositProduct(item.isDepositProduct());
        return model;
    }

    public List<EditShoppingCartItemModel> getCheckoutItems() {
        List<EditShoppingCartItemModel> items = new ArrayList<>();
        for (ShoppingCartListItemData row : checkedRows()) {
            items.add(toEditModel(row));
        }
        return items;
    }

    /**
     * Same as getCheckoutItems, but without flash-sale rows.
     */
    public List<EditShoppingCartItemModel> getCheckoutWholesaleCampaignItems() {
        List<EditShoppingCartItemModel> items = new ArrayList<>();
        for (ShoppingCartListItemData row : checkedRows()) {
            if (!row.isFlashSale()) {
                items.add(toEditModel(row));
            }
        }
        return items;
    }

    /**
     * Distinct branch ids of the ticked rows, in first-seen order. A null branch id can appear
     * once.
     */
    public List<Long> getCheckoutBranchIds() {
        List<Long> branchIds = new ArrayList<>();
        for (ShoppingCartListItemData row : checkedRows()) {
            if (!branchIds.contains(row.getCartData().getBranchId())) {
                branchIds.add(row.getCartData().getBranchId());
            }
        }
        return branchIds;
    }

    public int getSelectedItemCount() {
        return checkedRows().size();
    }

    public List<Long> getCheckCouponItemIds() {
        List<Long> ids = new ArrayList<>();
        for (ShoppingCartListItemData row : checkedRows()) {
            ids.add(row.getItemId());
        }
        return ids;
    }

    /**
     * Every row's campaign is cleared first, so rows missing from the new list lose theirs. Rows
     * are matched by cart row id, and totals change only when calculateTotalPriceAndItemCount runs
     * afterwards.
     */
    public void showWholeSaleDiscountApplied(List<WholesaleCampaignItem> campaignItems, boolean notUsed) {
        removeWholesaleApplied();
        for (WholesaleCampaignItem campaignItem : campaignItems) {
            int pos = indexOf(campaignItem.getCartItemId());
            if (pos >= 0) {
                mData.get(pos).setWholesaleItem(campaignItem);
            }
        }
    }

    /**
     * Matched by product, variation and branch rather than by cart row id, so every item row of
     * that product in that branch gets the pricing.
     */
    public void showWholesalePricingApplied(List<CheckWholesalePricingResponseModel> pricingList, boolean notUsed) {
        removeWholesalePricingApplied();
        for (CheckWholesalePricingResponseModel pricing : pricingList) {
            for (ShoppingCartListItemData row : mData) {
                if (row.getType() == 3 && Objects.equals(row.getCartData().getItemId(), pricing.getItemId())
                        && Objects.equals(row.getCartData().getModelId(), pricing.getModelId())
                        && Objects.equals(row.getCartData().getBranchId(), pricing.getBranchId())) {
                    row.setWholesalePricing(pricing);
                }
            }
        }
    }

    /**
     * A null items list leaves every membership discount cleared.
     */
    public void showMembershipDiscountApplied(ResponseMembershipDiscount membershipDiscount) {
        removeMembershipDiscountApplied();
        if (membershipDiscount.items != null) {
            for (DiscountItem discountItem : membershipDiscount.items) {
                int pos = indexOf(discountItem.getCartItemId());
                if (pos >= 0) {
                    mData.get(pos).setMembershipItem(discountItem);
                }
            }
        }
    }

    public void showCouponApplied(CheckCouponResponseModel coupon, boolean notUsed) {
        removeCouponApplied();
        if (coupon.getCouponItems() != null) {
            for (DiscountItem discountItem : coupon.getCouponItems()) {
                int pos = indexOf(discountItem.getCartItemId());
                if (pos >= 0) {
                    // Each discount item is stamped with the coupon code so that discountText can
                    // show it.
                    discountItem.setCouponCode(coupon.getCouponCode());
                    mData.get(pos).setCouponItem(discountItem);
                }
            }
        }
    }

    public void removeWholesaleApplied() {
        for (ShoppingCartListItemData row : mData) {
            row.setWholesaleItem(null);
        }
        notifyDataSetChanged();
    }

    public void removeWholesalePricingApplied() {
        for (ShoppingCartListItemData row : mData) {
            row.setWholesalePricing(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as removeWholesalePricingApplied.
     */
    public void resetWholesalePricingApplied() {
        removeWholesalePricingApplied();
    }

    public void removeMembershipDiscountApplied() {
        for (ShoppingCartListItemData row : mData) {
            row.setMembershipItem(null);
        }
        notifyDataSetChanged();
    }

    public void removeCouponApplied() {
        for (ShoppingCartListItemData row : mData) {
            row.setCouponItem(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Points go only to ticked item rows. The loop does not stop at the first hit, so the last
     * matching entry with a positive point wins, and rows without a match get null. sumShops then
     * rebuilds the shop point sums, and its price total is discarded.
     */
    public void updateItemPoints(List<CalculateEarnPointResponseModel.ItemPointModel> itemPoints) {
        for (ShoppingCartListItemData row : mData) {
            if (row.getType() == 3) {
                Long point = null;
                if (itemPoints != null && row.isChecked()) {
                    for (CalculateEarnPointResponseModel.ItemPointModel itemPoint : itemPoints) {
                        if (Objects.equals(itemPoint.itemId, row.getCartData().getItemId())
                                && Objects.equals(itemPoint.modelId, row.getCartData().getModelId()) && itemPoint.point > 0) {
                            point = itemPoint.point;
                        }
                    }
                }
                row.setPoint(point);
            }
        }
        sumShops();
        notifyDataSetChanged();
    }

    /**
     * ButterKnife binds each holder's views once per inflated row.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_shopping_cart_listing_header_tv_count)
        TextView tvCount;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ShopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_shopping_cart_listing_shop_tv_branch)
        TextView tvBranch;
        @BindView(R.id.item_shopping_cart_listing_shop_tv_seller)
        TextView tvSeller;

        ShopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_shopping_cart_listing_price_tv_total)
        TextView tvTotal;
        @BindView(R.id.item_shopping_cart_listing_price_tv_points)
        TextView tvPoints;

        PriceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of an item row; bindItem sets every one of them on each bind, so no state carries over
     * when a holder is recycled.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_shopping_cart_listing_item_cb_check)
        CheckBox cbCheck;
        @BindView(R.id.item_shopping_cart_listing_item_tv_name)
        TextView tvName;
        @BindView(R.id.item_shopping_cart_listing_item_tv_variation)
        TextView tvVariation;
        @BindView(R.id.item_shopping_cart_listing_item_tv_price)
        TextView tvPrice;
        @BindView(R.id.item_shopping_cart_listing_item_tv_discount)
        TextView tvDiscount;
        @BindView(R.id.item_shopping_cart_listing_item_btn_minus)
        Button btnMinus;
        @BindView(R.id.item_shopping_cart_listing_item_tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.item_shopping_cart_listing_item_btn_plus)
        Button btnPlus;
        @BindView(R.id.item_shopping_cart_listing_item_btn_delete)
        Button btnDelete;
        @BindView(R.id.item_shopping_cart_listing_item_tv_error)
        TextView tvError;
        @BindView(R.id.item_shopping_cart_listing_item_tv_points)
        TextView tvPoints;
        @BindView(R.id.item_shopping_cart_listing_item_tv_free_shipping)
        TextView tvFreeShipping;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
