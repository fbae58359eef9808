/*
 * The server's wholesale pricing answer for one branch, item and model, read from JSON.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** promoAmount is the saving on the whole line. */
public class CheckWholesalePricingResponseModel implements Serializable {

    @SerializedName("branchId")
    @Expose
    private Long branchId;
    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    /**
     * Primitive, so a missing value reads 0.0 and cannot be told apart from a real zero.
     */
    @SerializedName("newPrice")
    @Expose
    private double newPrice;
    @SerializedName("promoAmount")
    @Expose
    private double promoAmount;

    public Long getBranchId() {
        return branchId;
    }

    public Long getItemId() {
        return itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public double getPromoAmount() {
        return promoAmount;
    }
}
