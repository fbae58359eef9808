/*
 * One row of the checkout list. An int type fixed at construction says which kind of row it is,
 * and optional fields carry whatever that row shows. Nothing is computed here: each getter returns
 * its field as last set, and a field never set stays null, false or 0.0. The two screen flags mark
 * which screen the row is built for.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Types: 2 earned points, 3 payment failed, 4/5 voucher headers, 6 branch header, 7 voucher
 * footer, 8 item, 9 note, 10 shipping plan, 12 contact, 13 payment detail, 14 store bank account.
 */
public class CheckoutListItemData {

    /**
     * Final, so a row cannot change kind after creation. Showing a different row means making a
     * new instance.
     */
    private final int type;

    /**
     * All false by default. A row gets true only where a caller sets it.
     */
    private boolean showButtonEdit;
    private boolean onOrderCompletedScreen;
    private boolean onOrderFailedScreen;
    private boolean hideShippingFee;
    private boolean appliedMembershipDiscount;

    /**
     * Linked models for the row. Any of them may be null, and which ones are filled depends on the
     * row type, so readers must check before use.
     */
    private OrderGroupInfoModel order;
    private UpdateDeliveryInfoOrderItem orderItem;
    private DeliveryInfoModel contactInformation;
    private BankInfoModel storeBankAccount;
    private SellerModel seller;
    /**
     * The same DiscountItem type is used for both coupon and wholesale savings. The two are kept
     * in separate fields so a row can hold either one.
     */
    private DiscountItem couponItem;
    private DiscountItem wholesaleItem;
    private List<DeliveryMethodOrderGroup> deliveryMethodOrderGroups;
    private DeliveryMethodOrder selectingDeliveryMethodItem;

    /**
     * Boxed Long and Boolean fields here can be null, unlike the double fields, which read 0.0
     * until set.
     */
    private Long branchId;
    private String branchName;
    private String orderType;
    private String note;
    private String voucherId;
    private String expirationTime;
    private String phoneNumberToSendPinSms;
    private String conversionUnitName;
    private String discountCouponCode;
    private Boolean isFreeShipping;
    /**
     * A 0.0 here cannot be told apart from a value never set.
     */
    private double flashSaleAmount;
    private double totalEarnPoint;

    /**
     * Payment-detail values are held as strings. Any formatting happens before they are set, and
     * nothing here parses or adds them.
     */
    private String paymentMethodName;
    private String subtotalAmount;
    private String shippingFee;
    private String originalFee;
    private String totalDiscountCouponAmount;
    private String usePoint;
    private String usePointAmount;
    private String vatAmount;
    private String totalPrice;
    /**
     * Boxed, so null means unknown, which is distinct from false.
     */
    private Boolean paid;

    /**
     * Only the type is required. Every other field starts at its Java default.
     */
    public CheckoutListItemData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getType, so the two are interchangeable.
     */
    public int getItemType() {
        return type;
    }

    public boolean isShowButtonEdit() {
        return showButtonEdit;
    }

    public void setShowButtonEdit(boolean showButtonEdit) {
        this.showButtonEdit = showButtonEdit;
    }

    public boolean isOnOrderCompletedScreen() {
        return onOrderCompletedScreen;
    }

    public void setOnOrderCompletedScreen(boolean onOrderCompletedScreen) {
        this.onOrderCompletedScreen = onOrderCompletedScreen;
    }

    public boolean isOnOrderFailedScreen() {
        return onOrderFailedScreen;
    }

    public void setOnOrderFailedScreen(boolean onOrderFailedScreen) {
        this.onOrderFailedScreen = onOrderFailedScreen;
    }

    public boolean isHideShippingFee() {
        return hideShippingFee;
    }

    public void setHideShippingFee(boolean hideShippingFee) {
        this.hideShippingFee = hideShippingFee;
    }

    public boolean isAppliedMembershipDiscount() {
        return appliedMembershipDiscount;
    }

    public void setAppliedMembershipDiscount(boolean appliedMembershipDiscount) {
        this.appliedMembershipDiscount = appliedMembershipDiscount;
    }

    public OrderGroupInfoModel getOrder() {
        return order;
    }

    public void setOrder(OrderGroupInfoModel order) {
        this.order = order;
    }

    public UpdateDeliveryInfoOrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(UpdateDeliveryInfoOrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public DeliveryInfoModel getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(DeliveryInfoModel contactInformation) {
        this.contactInformation = contactInformation;
    }

    public BankInfoModel getStoreBankAccount() {
        return storeBankAccount;
    }

    public void setStoreBankAccount(BankInfoModel storeBankAccount) {
        this.storeBankAccount = storeBankAccount;
    }

    public SellerModel getSeller() {
        return seller;
    }

    public void setSeller(SellerModel seller) {
        this.seller = seller;
    }

    public DiscountItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(DiscountItem couponItem) {
        this.couponItem = couponItem;
    }

    public DiscountItem getWholesaleItem() {
        return wholesaleItem;
    }

    public void setWholesaleItem(DiscountItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }

    /**
     * Returns the stored list reference, so changes made through it show in this row.
     */
    public List<DeliveryMethodOrderGroup> getDeliveryMethodOrderGroups() {
        return deliveryMethodOrderGroups;
    }

    public void setDeliveryMethodOrderGroups(List<DeliveryMethodOrderGroup> deliveryMethodOrderGroups) {
        this.deliveryMethodOrderGroups = deliveryMethodOrderGroups;
    }

    public DeliveryMethodOrder getSelectingDeliveryMethodItem() {
        return selectingDeliveryMethodItem;
    }

    /**
     * Holds one DeliveryMethodOrder picked from deliveryMethodOrderGroups. Nothing here keeps the
     * two consistent, so callers must update both.
     */
    public void setSelectingDeliveryMethodItem(DeliveryMethodOrder selectingDeliveryMethodItem) {
        this.selectingDeliveryMethodItem = selectingDeliveryMethodItem;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getPhoneNumberToSendPinSms() {
        return phoneNumberToSendPinSms;
    }

    public void setPhoneNumberToSendPinSms(String phoneNumberToSendPinSms) {
        this.phoneNumberToSendPinSms = phoneNumberToSendPinSms;
    }

    public String getConversionUnitName() {
        return conversionUnitName;
    }

    public void setConversionUnitName(String conversionUnitName) {
        this.conversionUnitName = conversionUnitName;
    }

    public String getDiscountCouponCode() {
        return discountCouponCode;
    }

    public void setDiscountCouponCode(String discountCouponCode) {
        this.discountCouponCode = discountCouponCode;
    }

    /**
     * Unboxing this result directly throws NullPointerException when the flag was never set.
     */
    public Boolean getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(Boolean isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public double getFlashSaleAmount() {
        return flashSaleAmount;
    }

    public void setFlashSaleAmount(double flashSaleAmount) {
        this.flashSaleAmount = flashSaleAmount;
    }

    /**
     * Returns a double, so fractional point totals pass through unchanged.
     */
    public double getTotalEarnPoint() {
        return totalEarnPoint;
    }

    public void setTotalEarnPoint(double totalEarnPoint) {
        this.totalEarnPoint = totalEarnPoint;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(String subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getOriginalFee() {
        return originalFee;
    }

    public void setOriginalFee(String originalFee) {
        this.originalFee = originalFee;
    }

    public String getTotalDiscountCouponAmount() {
        return totalDiscountCouponAmount;
    }

    public void setTotalDiscountCouponAmount(String totalDiscountCouponAmount) {
        this.totalDiscountCouponAmount = totalDiscountCouponAmount;
    }

    public String getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(String usePoint) {
        this.usePoint = usePoint;
    }

    public String getUsePointAmount() {
        return usePointAmount;
    }

    public void setUsePointAmount(String usePointAmount) {
        this.usePointAmount = usePointAmount;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * May return null, so compare with Boolean.TRUE rather than unboxing.
     */
    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }
}
