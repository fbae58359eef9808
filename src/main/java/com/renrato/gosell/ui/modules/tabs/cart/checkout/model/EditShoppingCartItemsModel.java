/*
 * The full request to edit the cart. It carries the cart lines, the coupon codes, the language,
 * the store, the points to use and a partner code, and is filled through setters.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EditShoppingCartItemsModel implements Serializable {

    @SerializedName("editShoppingCartItemModels")
    @Expose
    private List<EditShoppingCartItemModel> editShoppingCartItemModels;
    /**
     * Coupon codes travel as plain strings in a list, and the list reference is stored as given.
     */
    @SerializedName("coupons")
    @Expose
    private List<String> coupons;
    @SerializedName("langKey")
    @Expose
    private String langKey;
    /**
     * Primitive, so it reads 0 if setStoreId is never called.
     */
    @SerializedName("storeId")
    @Expose
    private long storeId;
    /**
     * Boxed, so null can mean no points chosen, which is distinct from 0.0.
     */
    @SerializedName("usePoint")
    @Expose
    private Double usePoint;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;

    public List<EditShoppingCartItemModel> getEditShoppingCartItemModels() {
        return editShoppingCartItemModels;
    }

    /**
     * Stores the caller's list reference, so later changes to that list change this request.
     */
    public void setEditShoppingCartItemModels(List<EditShoppingCartItemModel> editShoppingCartItemModels) {
        this.editShoppingCartItemModels = editShoppingCartItemModels;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setUsePoint(Double usePoint) {
        this.usePoint = usePoint;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
