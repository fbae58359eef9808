/*
 * Carries one ordered item inside an order group as Gson reads it: ids, names, quantity, unit
 * price, currency, flash-sale amount, vouchers and a conversion unit name. It is read-only here,
 * and OrderGroupInfoModel holds a list of these.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateDeliveryInfoOrderItem implements Serializable {

    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("modelName")
    @Expose
    private String modelName;
    /**
     * A primitive long here, where ShoppingCartItem uses a boxed Long, so a missing value reads as
     * 0 rather than null.
     */
    @SerializedName("quantity")
    @Expose
    private long quantity;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Reads 0.0 when absent. It is stored apart from price, and nothing here combines the two.
     */
    @SerializedName("flashSaleAmount")
    @Expose
    private double flashSaleAmount;
    /**
     * Null when the JSON has no vouchers key.
     */
    @SerializedName("vouchers")
    @Expose
    private List<VoucherModel> vouchers;
    @SerializedName("conversionUnitName")
    @Expose
    private String conversionUnitName;

    public Long getItemId() {
        return itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getModelName() {
        return modelName;
    }

    public long getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public double getFlashSaleAmount() {
        return flashSaleAmount;
    }

    public List<VoucherModel> getVouchers() {
        return vouchers;
    }

    public String getConversionUnitName() {
        return conversionUnitName;
    }
}
