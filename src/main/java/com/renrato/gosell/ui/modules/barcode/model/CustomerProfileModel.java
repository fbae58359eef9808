/*
 * Holds one customer profile record that Gson fills from JSON keys named in the @SerializedName
 * annotations, and that Android can pass between components as a Parcelable. writeToParcel writes
 * the eighteen fields one after another, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. No field has a default value, so any key missing from the
 * JSON leaves that field null.
 */
package com.renrato.gosell.ui.modules.barcode.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfileModel implements Parcelable {

    /**
     * Every field is a boxed type or a String, so a value absent from the payload stays null
     * instead of turning into 0 or false.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("storeId")
    @Expose
    private Long storeId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("saleChannel")
    @Expose
    private String saleChannel;
    @SerializedName("totalOrder")
    @Expose
    private Long totalOrder;
    /**
     * Boxed Double, so a profile without purchase data keeps null here rather than 0.0.
     */
    @SerializedName("totalPurchase")
    @Expose
    private Double totalPurchase;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("lastOrder")
    @Expose
    private String lastOrder;
    @SerializedName("memberSince")
    @Expose
    private String memberSince;
    @SerializedName("phoneBackup")
    @Expose
    private String phoneBackup;
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * Boxed Boolean: null (not sent) stays separate from an explicit false.
     */
    @SerializedName("guest")
    @Expose
    private Boolean guest;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in only one of the two methods shifts every later value into the wrong field.
     * readValue restores the type tag that writeValue stored, so null fields come back as null.
     */
    protected CustomerProfileModel(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        fullName = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        storeId = (Long) in.readValue(Long.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        saleChannel = (String) in.readValue(String.class.getClassLoader());
        totalOrder = (Long) in.readValue(Long.class.getClassLoader());
        totalPurchase = (Double) in.readValue(Double.class.getClassLoader());
        note = (String) in.readValue(String.class.getClassLoader());
        lastOrder = (String) in.readValue(String.class.getClassLoader());
        memberSince = (String) in.readValue(String.class.getClassLoader());
        phoneBackup = (String) in.readValue(String.class.getClassLoader());
        platform = (String) in.readValue(String.class.getClassLoader());
        guest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        gender = (String) in.readValue(String.class.getClassLoader());
        birthday = (String) in.readValue(String.class.getClassLoader());
        currencyCode = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Builds an empty profile with every field null, for Gson or callers that fill it through
     * setters.
     */
    public CustomerProfileModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSaleChannel() {
        return saleChannel;
    }

    public void setSaleChannel(String saleChannel) {
        this.saleChannel = saleChannel;
    }

    public Long getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(Long totalOrder) {
        this.totalOrder = totalOrder;
    }

    public Double getTotalPurchase() {
        return totalPurchase;
    }

    public void setTotalPurchase(Double totalPurchase) {
        this.totalPurchase = totalPurchase;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLastOrder() {
        return lastOrder;
    }

    public void setLastOrder(String lastOrder) {
        this.lastOrder = lastOrder;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public String getPhoneBackup() {
        return phoneBackup;
    }

    public void setPhoneBackup(String phoneBackup) {
        this.phoneBackup = phoneBackup;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Uses writeValue rather than typed writes such as writeLong, because writeValue also records
     * null, which the boxed fields may hold. The order here is the contract with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(fullName);
        dest.writeValue(userId);
        dest.writeValue(storeId);
        dest.writeValue(email);
        dest.writeValue(phone);
        dest.writeValue(saleChannel);
        dest.writeValue(totalOrder);
        dest.writeValue(totalPurchase);
        dest.writeValue(note);
        dest.writeValue(lastOrder);
        dest.writeValue(memberSince);
        dest.writeValue(phoneBackup);
        dest.writeValue(platform);
        dest.writeValue(guest);
        dest.writeValue(gender);
        dest.writeValue(birthday);
        dest.writeValue(currencyCode);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
     * without it, unparceling this class fails.
     */
    public static final Creator<CustomerProfileModel> CREATOR = new Creator<CustomerProfileModel>() {
        @Override
        public CustomerProfileModel createFromParcel(Parcel in) {
            return new CustomerProfileModel(in);
        }

        @Override
        public CustomerProfileModel[] newArray(int size) {
            return new CustomerProfileModel[size];
        }
    };
}
