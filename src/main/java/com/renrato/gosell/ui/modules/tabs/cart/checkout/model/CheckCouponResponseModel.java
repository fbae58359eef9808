/*
 * The result of a coupon check, read from JSON: the coupon code and type, the discounted items,
 * and free-shipping terms.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckCouponResponseModel implements Serializable {

    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    @SerializedName("couponType")
    @Expose
    private String couponType;
    /**
     * Each entry is a DiscountItem giving the saving on one cart item. The list is null, not
     * empty, when the JSON omits it.
     */
    @SerializedName("couponItems")
    @Expose
    private List<DiscountItem> couponItems;
    /**
     * Boxed, so null when absent. Unboxing it directly would throw.
     */
    @SerializedName("freeShipping")
    @Expose
    private Boolean freeShipping;
    @SerializedName("freeShippingProvider")
    @Expose
    private List<String> freeShippingProvider;
    /**
     * The shipping discount type and value are both kept as raw strings. Nothing here parses them,
     * so callers interpret the value according to the type.
     */
    @SerializedName("feeShippingType")
    @Expose
    private String feeShippingType;
    @SerializedName("feeShippingValue")
    @Expose
    private String feeShippingValue;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public List<DiscountItem> getCouponItems() {
        return couponItems;
    }

    public Boolean getFreeShipping() {
        return freeShipping;
    }

    public List<String> getFreeShippingProvider() {
        return freeShippingProvider;
    }

    public String getFeeShippingType() {
        return feeShippingType;
    }

    public String getFeeShippingValue() {
        return feeShippingValue;
    }
}
