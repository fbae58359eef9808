/*
 * One delivery service option with its id, name and fee, read from JSON.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** originalFee is the fee before free shipping. */
public class DeliveryMethodOrder implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    /**
     * fee and originalFee are primitive, so an absent value reads 0.0.
     */
    @SerializedName("fee")
    @Expose
    private double fee;
    @SerializedName("originalFee")
    @Expose
    private double originalFee;

    public Long getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public double getFee() {
        return fee;
    }

    public double getOriginalFee() {
        return originalFee;
    }
}
