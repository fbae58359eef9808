/*
 * Gson-mapped free-shipping setting. Both fields are boxed, so either may be null when absent from
 * the JSON.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeShippingModel implements Serializable {

    @SerializedName("enable")
    @Expose
    private Boolean enable;
    @SerializedName("minimumAmount")
    @Expose
    private Double minimumAmount;

    /**
     * StringUtils treats a null value the same as false, meaning free shipping is off.
     */
    public Boolean getEnable() {
        return enable;
    }

    public Double getMinimumAmount() {
        return minimumAmount;
    }
}
