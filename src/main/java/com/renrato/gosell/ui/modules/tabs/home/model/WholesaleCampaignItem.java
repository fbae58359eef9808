/*
 * Gson-mapped wholesale discount for one cart line: which cart item, product and variation, a date
 * and an amount. cartItemId is boxed and may be null. itemId, variationId and discountAmount are
 * primitives and read as 0 when absent.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WholesaleCampaignItem implements Serializable {

    @SerializedName("cartItemId")
    @Expose
    private Long cartItemId;
    @SerializedName("itemId")
    @Expose
    private long itemId;
    @SerializedName("variationId")
    @Expose
    private long variationId;
    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("discountAmount")
    @Expose
    private double discountAmount;

    public Long getCartItemId() {
        return cartItemId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getVariationId() {
        return variationId;
    }

    public String getDate() {
        return date;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
