/*
 * Holds a whole cart as Gson reads it: its id, its item groups, an item count and a total price.
 * Only the count and the total have setters, so they can change after parsing, while the id and
 * the groups stay as read.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyShoppingCartModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("shopCartItemGroups")
    @Expose
    private List<ShoppingCartItemGroup> shopCartItemGroups;
    @SerializedName("itemCount")
    @Expose
    private int itemCount;
    @SerializedName("totalPrice")
    @Expose
    private double totalPrice;

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored list itself, which is null when the JSON has no shopCartItemGroups key.
     */
    public List<ShoppingCartItemGroup> getShopCartItemGroups() {
        return shopCartItemGroups;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
