/*
 * Holds one voucher from JSON: its code and expiry date, both raw strings with no parsing.
 * UpdateDeliveryInfoOrderItem keeps a list of these.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherModel implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("expiredDate")
    @Expose
    private String expiredDate;

    public String getCode() {
        return code;
    }

    public String getExpiredDate() {
        return expiredDate;
    }
}
