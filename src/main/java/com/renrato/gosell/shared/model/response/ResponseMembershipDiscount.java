/*
 * Answer of checkMembershipDiscount: the total promotion amount and the discount for each item as
 * DiscountItem entries.
 */
package com.renrato.gosell.shared.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;

import java.io.Serializable;
import java.util.List;

public class ResponseMembershipDiscount implements Serializable {

    @SerializedName("promoAmount")
    @Expose
    public double promoAmount;
    @SerializedName("items")
    @Expose
    public List<DiscountItem> items;
}
