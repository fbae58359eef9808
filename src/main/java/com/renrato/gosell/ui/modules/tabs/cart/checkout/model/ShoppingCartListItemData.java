/*
 * Holds one row of a flattened cart list. A single mutable class carries the fields for every row
 * type: shop-level ones (branch, seller, currency, points, shop total) beside item-level ones (the
 * cart entry, shown quantity, flags, error, discounts). The class never checks which fields suit
 * the row's type. Rows are built with a type and then filled through setters, and copy() gives a
 * shallow clone.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;

/**
 * Types: 0 header, 1 shop, 2 the shop's price row, 3 a cart item (itemId = the cart item id). Item
 * rows also hold the list's state: ticked, quantity shown, error, points and discounts.
 */
public class ShoppingCartListItemData implements Cloneable {
    /**
     * Final and set only by the constructor, so a row never changes kind, and copy() keeps the
     * same value.
     */
    private final int type;
    private int itemCount;
    private Long branchId;
    private String branchName;
    private SellerModel shopData;
    private String shopType;
    private String currency;
    private Long branchPointItem;
    private double shopTotalPrice;

    /**
     * The parsed cart entry. Changing the row's quantity does not touch this object's own
     * quantity.
     */
    private ShoppingCartItem cartData;
    private Long itemId;
    /**
     * Primitive and 0 on a new row until setCartData or setQuantity writes it.
     */
    private long quantity;
    private boolean flashSale;
    private boolean lastItemOfShop;
    private boolean freeShipping;
    private String freeShippingContent;
    /**
     * False on a new row, and copy() carries the current value over.
     */
    private boolean checked;
    private CartItemErrorModel error;
    private Long point;
    private WholesaleCampaignItem wholesaleItem;
    private CheckWholesalePricingResponseModel wholesalePricing;
    private DiscountItem membershipItem;
    private DiscountItem couponItem;

    public ShoppingCartListItemData(int type) {
        this.type = type;
    }

    /**
     * Object.clone copies each field value. Primitives such as quantity and checked become
     * independent, but cartData, error, the seller and the discount objects are the same instances
     * in both rows. The catch cannot be reached while the class implements Cloneable. It is
     * rethrown unchecked only because clone declares the checked exception.
     */
    public ShoppingCartListItemData copy() {
        try {
            return (ShoppingCartListItemData) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getType() {
        return type;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public SellerModel getShopData() {
        return shopData;
    }

    public void setShopData(SellerModel shopData) {
        this.shopData = shopData;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getBranchPointItem() {
        return branchPointItem;
    }

    public void setBranchPointItem(Long branchPointItem) {
        this.branchPointItem = branchPointItem;
    }

    public double getShopTotalPrice() {
        return shopTotalPrice;
    }

    public void setShopTotalPrice(double shopTotalPrice) {
        this.shopTotalPrice = shopTotalPrice;
    }

    public ShoppingCartItem getCartData() {
        return cartData;
    }

    /** Also takes the item's quantity as the quantity shown. */
    public void setCartData(ShoppingCartItem cartData) {
        // cartData must be non-null, since getQuantity is called on it on the next step.
        this.cartData = cartData;
        // Example: an entry with quantity 5 sets quantity to 5, and one with quantity null sets 0.
        // Calling this again overwrites any value given earlier through setQuantity.
        this.quantity = cartData.getQuantity() != null ? cartData.getQuantity() : 0;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public long getQuantity() {
        return quantity;
    }

    /**
     * Changes only the row's shown count. cartData keeps its parsed quantity, so the two can
     * differ until setCartData runs again.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public void setFlashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }

    public boolean isLastItemOfShop() {
        return lastItemOfShop;
    }

    public void setLastItemOfShop(boolean lastItemOfShop) {
        this.lastItemOfShop = lastItemOfShop;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getFreeShippingContent() {
        return freeShippingContent;
    }

    public void setFreeShippingContent(String freeShippingContent) {
        this.freeShippingContent = freeShippingContent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CartItemErrorModel getError() {
        return error;
    }

    public void setError(CartItemErrorModel error) {
        this.error = error;
    }

    public Long getPoint() {
        return point;
    }

    public void setPoint(Long point) {
        this.point = point;
    }

    public WholesaleCampaignItem getWholesaleItem() {
        return wholesaleItem;
    }

    public void setWholesaleItem(WholesaleCampaignItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }

    public CheckWholesalePricingResponseModel getWholesalePricing() {
        return wholesalePricing;
    }

    public void setWholesalePricing(CheckWholesalePricingResponseModel wholesalePricing) {
        this.wholesalePricing = wholesalePricing;
    }

    public DiscountItem getMembershipItem() {
        return membershipItem;
    }

    public void setMembershipItem(DiscountItem membershipItem) {
        this.membershipItem = membershipItem;
    }

    public DiscountItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(DiscountItem couponItem) {
        this.couponItem = couponItem;
    }
}
