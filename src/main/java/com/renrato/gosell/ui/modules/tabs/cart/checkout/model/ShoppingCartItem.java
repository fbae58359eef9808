/*
 * Carries one cart entry as Gson reads it: the ids of item, model and branch, display names, unit
 * price, quantity, currency, sale flags, item type and an optional date. Those fields have getters
 * only. coupon and wholesaleItem have no @Expose and are the only fields with setters, so a Gson
 * built with excludeFieldsWithoutExposeAnnotation leaves them null until they are set.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;

import java.io.Serializable;

/** The coupon and wholesale item are set on the client after the discount checks. */
public class ShoppingCartItem implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    @SerializedName("branchId")
    @Expose
    private Long branchId;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("modelName")
    @Expose
    private String modelName;

    /**
     * Primitive, so a missing JSON value reads as 0.0.
     */
    @SerializedName("price")
    @Expose
    private double price;

    /**
     * Boxed, so a missing value stays null. ShoppingCartListItemData.setCartData turns null into
     * 0.
     */
    @SerializedName("quantity")
    @Expose
    private Long quantity;

    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Primitive, like depositProduct, so an absent key reads as false.
     */
    @SerializedName("flashSale")
    @Expose
    private boolean flashSale;
    @SerializedName("depositProduct")
    @Expose
    private boolean depositProduct;
    @SerializedName("itemType")
    @Expose
    private String itemType;
    /**
     * Kept as raw text. Nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    /**
     * Null until setCoupon is called. The same holds for wholesaleItem below.
     */
    private DiscountItem coupon;
    private WholesaleCampaignItem wholesaleItem;

    public Long getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public Long getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getModelName() {
        return modelName;
    }

    public double getPrice() {
        return price;
    }

    public Long getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public boolean isDepositProduct() {
        return depositProduct;
    }

    public String getItemType() {
        return itemType;
    }

    public String getDate() {
        return date;
    }

    public DiscountItem getCoupon() {
        return coupon;
    }

    public void setCoupon(DiscountItem coupon) {
        this.coupon = coupon;
    }

    public WholesaleCampaignItem getWholesaleItem() {
        return wholesaleItem;
    }

    public void setWholesaleItem(WholesaleCampaignItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }
}
