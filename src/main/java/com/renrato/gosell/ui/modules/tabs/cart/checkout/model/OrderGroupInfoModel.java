/*
 * Describes one order group as Gson reads it. It covers the group's id and type, who sells it and
 * from which branch, the delivery details and choices, the ordered items and their count, a note,
 * points earned and used, discounts kept in four lists by source, and bank info. Every field has a
 * getter and no setter, so nothing in this class changes the object after Gson fills it. The
 * nested objects are other model classes from the same package.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderGroupInfoModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("branch")
    @Expose
    private BranchModel branch;
    @SerializedName("seller")
    @Expose
    private SellerModel seller;
    @SerializedName("deliveryInfo")
    @Expose
    private DeliveryInfoModel deliveryInfo;
    @SerializedName("orderItems")
    @Expose
    private List<UpdateDeliveryInfoOrderItem> orderItems;
    /**
     * Read from the JSON, not counted from orderItems, so it need not equal orderItems.size().
     */
    @SerializedName("itemCount")
    @Expose
    private int itemCount;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * The list of delivery groups and the single deliveryOrder are kept side by side, and neither
     * is derived from the other here.
     */
    @SerializedName("deliveryOrderGroups")
    @Expose
    private List<DeliveryMethodOrderGroup> deliveryOrderGroups;
    @SerializedName("deliveryOrder")
    @Expose
    private DeliveryMethodOrder deliveryOrder;
    /**
     * Boxed, so it is null when the JSON omits it, and unboxing a null Boolean throws.
     */
    @SerializedName("freeShipping")
    @Expose
    private Boolean freeShipping;
    /**
     * earnPoint is a boxed Long that can be null, while usePoint below is a primitive double that
     * reads 0.0 when absent.
     */
    @SerializedName("earnPoint")
    @Expose
    private Long earnPoint;
    @SerializedName("usePoint")
    @Expose
    private double usePoint;
    /**
     * The four gsOrder lists all hold DiscountItem and differ only by JSON key. Any of them is
     * null when its key is missing.
     */
    @SerializedName("gsOrderWholesales")
    @Expose
    private List<DiscountItem> gsOrderWholesales;
    @SerializedName("gsOrderMemberships")
    @Expose
    private List<DiscountItem> gsOrderMemberships;
    @SerializedName("gsOrderCoupons")
    @Expose
    private List<DiscountItem> gsOrderCoupons;
    @SerializedName("gsOrderPoints")
    @Expose
    private List<DiscountItem> gsOrderPoints;
    @SerializedName("orderBankInfo")
    @Expose
    private BankInfoModel orderBankInfo;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public BranchModel getBranch() {
        return branch;
    }

    public SellerModel getSeller() {
        return seller;
    }

    public DeliveryInfoModel getDeliveryInfo() {
        return deliveryInfo;
    }

    public List<UpdateDeliveryInfoOrderItem> getOrderItems() {
        return orderItems;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getNote() {
        return note;
    }

    public List<DeliveryMethodOrderGroup> getDeliveryOrderGroups() {
        return deliveryOrderGroups;
    }

    public DeliveryMethodOrder getDeliveryOrder() {
        return deliveryOrder;
    }

    public Boolean getFreeShipping() {
        return freeShipping;
    }

    public Long getEarnPoint() {
        return earnPoint;
    }

    public double getUsePoint() {
        return usePoint;
    }

    public List<DiscountItem> getGsOrderWholesales() {
        return gsOrderWholesales;
    }

    public List<DiscountItem> getGsOrderMemberships() {
        return gsOrderMemberships;
    }

    public List<DiscountItem> getGsOrderCoupons() {
        return gsOrderCoupons;
    }

    public List<DiscountItem> getGsOrderPoints() {
        return gsOrderPoints;
    }

    public BankInfoModel getOrderBankInfo() {
        return orderBankInfo;
    }
}
