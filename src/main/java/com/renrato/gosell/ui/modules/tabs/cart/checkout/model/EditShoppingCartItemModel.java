/*
 * One cart line to send to the backend, built and changed through setters.
 * EditShoppingCartItemsModel collects these lines into the full edit request.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A cart line as sent to the backend; id is the cart item id. */
public class EditShoppingCartItemModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Held separately from id. Nothing here copies one into the other, so callers set each one
     * they need.
     */
    @SerializedName("shopCartItemId")
    @Expose
    private Long shopCartItemId;
    @SerializedName("itemId")
    @Expose
    private Long itemId;
    @SerializedName("modelId")
    @Expose
    private Long modelId;
    @SerializedName("branchId")
    @Expose
    private Long branchId;
    /**
     * Boxed, so an unset quantity is null, not zero.
     */
    @SerializedName("quantity")
    @Expose
    private Long quantity;
    /**
     * Primitive, so it reads 0.0 until setItemPrice is called.
     */
    @SerializedName("itemPrice")
    @Expose
    private double itemPrice;
    /**
     * Has a setter only, so the value is write-only from the app's side.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * These three flags are primitive booleans and read false unless set to true.
     */
    @SerializedName("flashSale")
    @Expose
    private boolean flashSale;
    @SerializedName("appliedWholesaleCampaign")
    @Expose
    private boolean appliedWholesaleCampaign;
    @SerializedName("depositProduct")
    @Expose
    private boolean depositProduct;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShopCartItemId() {
        return shopCartItemId;
    }

    public void setShopCartItemId(Long shopCartItemId) {
        this.shopCartItemId = shopCartItemId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getBranchId() {
        return branchId;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public void setFlashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }

    public boolean isAppliedWholesaleCampaign() {
        return appliedWholesaleCampaign;
    }

    public void setAppliedWholesaleCampaign(boolean appliedWholesaleCampaign) {
        this.appliedWholesaleCampaign = appliedWholesaleCampaign;
    }

    public boolean isDepositProduct() {
        return depositProduct;
    }

    public void setDepositProduct(boolean depositProduct) {
        this.depositProduct = depositProduct;
    }
}
