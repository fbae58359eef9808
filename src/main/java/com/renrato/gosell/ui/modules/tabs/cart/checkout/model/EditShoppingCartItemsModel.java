package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Checkout request: the ticked cart lines, the applied coupon, the points to use and the partner
 * code.
 */
public class EditShoppingCartItemsModel implements Serializable {

    @SerializedName("editShoppingCartItemModels")
    @Expose
    private List<EditShoppingCartItemModel> editShoppingCartItemModels;
    @SerializedName("coupons")
    @Expose
    private List<String> coupons;
    @SerializedName("langKey")
    @Expose
    private String langKey;
    @SerializedName("storeId")
    @Expose
    private long storeId;
    @SerializedName("usePoint")
    @Expose
    private Double usePoint;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;

    public List<EditShoppingCartItemModel> getEditShoppingCartItemModels() {
        return editShoppingCartItemModels;
    }

    public void setEditShoppingCartItemModels(List<EditShoppingCartItemModel> editShoppingCartItemModels) {
        this.editShoppingCartItemModels = editShoppingCartItemModels;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public Double getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(Double usePoint) {
        this.usePoint = usePoint;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
