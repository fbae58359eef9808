/*
 * Request body that carries a list of cart item models under the JSON key cartItemVMs. The list
 * can only be set here, since there is no getter.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetProductWholeSaleRequestModel implements Serializable {

    @SerializedName("cartItemVMs")
    @Expose
    private List<EditShoppingCartItemModel> cartItemVMs;

    public void setCartItemVMs(List<EditShoppingCartItemModel> cartItemVMs) {
        this.cartItemVMs = cartItemVMs;
    }
}
