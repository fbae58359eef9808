/*
 * Groups cart entries by branch as Gson reads them: branch id and name, the seller, a
 * free-shipping model, and the entries themselves. MyShoppingCartModel holds a list of these, so a
 * cart reads as cart, then groups, then items.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartItemGroup implements Serializable {

    @SerializedName("branchId")
    @Expose
    private Long branchId;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("shoppingCartSeller")
    @Expose
    private SellerModel shoppingCartSeller;
    @SerializedName("freeShippingModel")
    @Expose
    private FreeShippingModel freeShippingModel;
    /**
     * Null when the JSON omits the key. An empty array gives an empty list.
     */
    @SerializedName("shopCartItems")
    @Expose
    private List<ShoppingCartItem> shopCartItems;

    public Long getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public SellerModel getShoppingCartSeller() {
        return shoppingCartSeller;
    }

    public FreeShippingModel getFreeShippingModel() {
        return freeShippingModel;
    }

    public List<ShoppingCartItem> getShopCartItems() {
        return shopCartItems;
    }
}
