/*
 * The saving for one cart item, item and model, read from JSON. It appears in coupon check results
 * and in checkout rows as either a coupon or a wholesale saving.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountItem implements Serializable {

    @SerializedName("cartItemId")
    @Expose
    private Long cartItemId;
    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Primitive, so a missing amount reads 0.0.
     */
    @SerializedName("promoAmount")
    @Expose
    private double promoAmount;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;

    public Long getCartItemId() {
        return cartItemId;
    }

    public Long getItemId() {
        return itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public String getDate() {
        return date;
    }

    public double getPromoAmount() {
        return promoAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * The only setter, so the coupon code can be attached after parsing while every other field
     * keeps its server value.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
