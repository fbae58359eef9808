/*
 * The server's result after an order is confirmed, read from JSON. It gives the id, currency,
 * order groups, total, VAT, payment method and paid status.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderCompletedResponseModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("orders")
    @Expose
    private List<OrderGroupInfoModel> orders;
    /**
     * Primitive, so a missing total reads 0.0.
     */
    @SerializedName("totalPrice")
    @Expose
    private double totalPrice;
    /**
     * Boxed, unlike totalPrice, so a missing VAT amount is null and callers must check before
     * unboxing.
     */
    @SerializedName("totalVATAmount")
    @Expose
    private Double totalVATAmount;
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    /**
     * Boxed, so null when the server omits it.
     */
    @SerializedName("paid")
    @Expose
    private Boolean paid;

    public Long getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public List<OrderGroupInfoModel> getOrders() {
        return orders;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public Double getTotalVATAmount() {
        return totalVATAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Boolean getPaid() {
        return paid;
    }
}
