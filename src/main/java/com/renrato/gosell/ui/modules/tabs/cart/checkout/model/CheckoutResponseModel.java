/*
 * The server's checkout summary, read from JSON. It gives the checkout id, currency, totals, item
 * count, allowed payment options, order groups, the delivery contact and a partner code. It has
 * only getters.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckoutResponseModel implements Serializable {

    /**
     * Boxed, so null when the server sends no id.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * totalPrice and totalShippingFee are primitive doubles, so a missing field reads 0.0.
     */
    @SerializedName("totalPrice")
    @Expose
    private double totalPrice;
    @SerializedName("totalShippingFee")
    @Expose
    private double totalShippingFee;
    @SerializedName("itemCount")
    @Expose
    private int itemCount;
    /**
     * Payment options arrive as plain strings. This list and orders are null, not empty, when
     * omitted.
     */
    @SerializedName("paymentOptions")
    @Expose
    private List<String> paymentOptions;
    @SerializedName("orders")
    @Expose
    private List<OrderGroupInfoModel> orders;
    /**
     * The same DeliveryInfoModel type is filled into CheckoutConfirmModel when confirming.
     */
    @SerializedName("deliveryInfo")
    @Expose
    private DeliveryInfoModel deliveryInfo;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;

    public Long getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalShippingFee() {
        return totalShippingFee;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<String> getPaymentOptions() {
        return paymentOptions;
    }

    public List<OrderGroupInfoModel> getOrders() {
        return orders;
    }

    public DeliveryInfoModel getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getPartnerCode() {
        return partnerCode;
    }
}
