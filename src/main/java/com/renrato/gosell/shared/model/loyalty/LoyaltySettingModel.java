package com.renrato.gosell.shared.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** checkouted: points can be used at checkout; exchangeAmount: the money value of one point. */
public class LoyaltySettingModel implements Serializable {

    @SerializedName("enabled")
    @Expose
    public boolean enabled;
    @SerializedName("checkouted")
    @Expose
    public boolean checkouted;
    @SerializedName("exchangeAmount")
    @Expose
    public double exchangeAmount;
}
