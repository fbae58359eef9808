/*
 * A request body asking for wholesale pricing of one item and model at a branch and quantity. It
 * is filled only through setters.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckWholesalePricingRequestModel implements Serializable {

    /**
     * These boxed fields stay null until set.
     */
    @SerializedName("branchId")
    @Expose
    private Long branchId;
    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    @SerializedName("quantity")
    @Expose
    private Long quantity;
    @SerializedName("saleChannel")
    @Expose
    private String saleChannel;
    /**
     * storeId and userId are primitive, so they read 0 rather than null when never set.
     */
    @SerializedName("storeId")
    @Expose
    private long storeId;
    @SerializedName("userId")
    @Expose
    private long userId;

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    /**
     * Boxed, so a quantity left unset is null, not zero.
     */
    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setSaleChannel(String saleChannel) {
        this.saleChannel = saleChannel;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
