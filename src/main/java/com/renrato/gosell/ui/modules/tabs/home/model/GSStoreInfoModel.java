/*
 * Gson-mapped store settings. HomeActionBar uses storeLogo as the name of a bundled drawable.
 * AppUtils uses currency as the base currency when no user currency is cached. Every field is
 * read-only except the guest-checkout flag.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrato.gosell.shared.model.currency.CurrencyRateModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltySettingModel;

import java.io.Serializable;

public class GSStoreInfoModel implements Serializable {

    @SerializedName("storeLogo")
    @Expose
    private String storeLogo;
    @SerializedName("colorPrimary")
    @Expose
    private String colorPrimary;
    @SerializedName("currency")
    @Expose
    private CurrencyRateModel currency;
    @SerializedName("allowCheckoutWithoutAccount")
    @Expose
    private Boolean allowCheckoutWithoutAccount;
    @SerializedName("loyaltySetting")
    @Expose
    private LoyaltySettingModel loyaltySetting;

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public CurrencyRateModel getCurrency() {
        return currency;
    }

    public Boolean getAllowCheckoutWithoutAccount() {
        return allowCheckoutWithoutAccount;
    }

    /**
     * The only setter, so the guest-checkout flag can be changed locally after parsing; it stays
     * boxed and may be null.
     */
    public void setAllowCheckoutWithoutAccount(Boolean allowCheckoutWithoutAccount) {
        this.allowCheckoutWithoutAccount = allowCheckoutWithoutAccount;
    }

    public LoyaltySettingModel getLoyaltySetting() {
        return loyaltySetting;
    }
}
