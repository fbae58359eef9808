/*
 * A request body for checking a coupon against chosen cart items. It is filled through setters and
 * read back only for the item id list.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckCouponVM implements Serializable {

    @SerializedName("shopCartItemIdList")
    @Expose
    private List<Long> shopCartItemIdList;
    @SerializedName("coupon")
    @Expose
    private String coupon;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("langKey")
    @Expose
    private String langKey;
    /**
     * Primitive, so it is always present and reads 0 if setStoreId is never called.
     */
    @SerializedName("storeId")
    @Expose
    private long storeId;

    public List<Long> getShopCartItemIdList() {
        return shopCartItemIdList;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setShopCartItemIdList(List<Long> shopCartItemIdList) {
        this.shopCartItemIdList = shopCartItemIdList;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
