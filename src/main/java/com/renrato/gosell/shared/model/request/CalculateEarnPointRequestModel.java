/*
 * Request body for calculateEarnPoint. It holds the cart's items with price and quantity, plus
 * store, user, coupon, language, platform and the points to use. Callers set the public fields
 * directly.
 */
package com.renrato.gosell.shared.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalculateEarnPointRequestModel implements Serializable {

    @SerializedName("coupon")
    @Expose
    public String coupon;
    @SerializedName("earnPointType")
    @Expose
    public String earnPointType;
    @SerializedName("langKey")
    @Expose
    public String langKey;
    @SerializedName("platform")
    @Expose
    public String platform;
    /**
     * storeId and userId are long here, while RequestCheckMembershipDiscount sends storeId as a
     * String.
     */
    @SerializedName("storeId")
    @Expose
    public long storeId;
    @SerializedName("userId")
    @Expose
    public long userId;
    @SerializedName("earnPointItems")
    @Expose
    public List<EarnPointItemModel> earnPointItems;
    /**
     * Primitive, so 0 is sent when no points are set.
     */
    @SerializedName("usePoint")
    @Expose
    public long usePoint;

    /**
     * One cart line. Its boxed ids and quantity are left out of the JSON when null, since Gson
     * skips null fields by default.
     */
    public static class EarnPointItemModel implements Serializable {
        @SerializedName("branchId")
        @Expose
        public Long branchId;
        @SerializedName("itemId")
        @Expose
        public Long itemId;
        @SerializedName("modelId")
        @Expose
        public Long modelId;
        @SerializedName("quantity")
        @Expose
        public Long quantity;
        @SerializedName("price")
        @Expose
        public double price;
    }
}
