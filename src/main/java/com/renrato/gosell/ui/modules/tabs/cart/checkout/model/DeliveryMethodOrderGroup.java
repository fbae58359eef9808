/*
 * Wraps the list of delivery options for one group, read from JSON. The list is null when omitted.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryMethodOrderGroup implements Serializable {

    @SerializedName("deliveryOrders")
    @Expose
    private List<DeliveryMethodOrder> deliveryOrders;

    public List<DeliveryMethodOrder> getDeliveryOrders() {
        return deliveryOrders;
    }
}
