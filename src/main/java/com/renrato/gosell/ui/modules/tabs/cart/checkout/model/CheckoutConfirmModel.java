/*
 * A request body that confirms a checkout. It names the checkout id, payment method, delivery
 * contact, and per-order delivery service and note. ConfirmOrder is the per-order part, and the
 * list of them is set whole.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckoutConfirmModel implements Serializable {

    @SerializedName("checkoutId")
    @Expose
    private Long checkoutId;
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    @SerializedName("deliveryInfo")
    @Expose
    private DeliveryInfoModel deliveryInfo;
    /**
     * Stores the list reference given to setOrders.
     */
    @SerializedName("orders")
    @Expose
    private List<ConfirmOrder> orders;

    public void setCheckoutId(Long checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeliveryInfo(DeliveryInfoModel deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setOrders(List<ConfirmOrder> orders) {
        this.orders = orders;
    }

    /**
     * One entry per order in the checkout. Only orderId can be read back, and the other fields
     * exist only to be sent.
     */
    public static class ConfirmOrder implements Serializable {
        @SerializedName("orderId")
        @Expose
        private Long orderId;
        @SerializedName("deliveryServiceId")
        @Expose
        private Long deliveryServiceId;
        @SerializedName("note")
        @Expose
        private String note;

        public Long getOrderId() {
            return orderId;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public void setDeliveryServiceId(Long deliveryServiceId) {
            this.deliveryServiceId = deliveryServiceId;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
