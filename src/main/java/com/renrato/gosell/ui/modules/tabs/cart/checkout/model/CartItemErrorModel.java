/*
 * A per-cart-item error read from JSON: which cart item failed, its message, and a stock figure.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartItemErrorModel implements Serializable {
    @SerializedName("cartItemId")
    @Expose
    private Long cartItemId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so it stays null when the server omits it.
     */
    @SerializedName("stock")
    @Expose
    private Long stock;

    public Long getCartItemId() {
        return cartItemId;
    }

    public String getMessage() {
        return message;
    }

    public Long getStock() {
        return stock;
    }
}
