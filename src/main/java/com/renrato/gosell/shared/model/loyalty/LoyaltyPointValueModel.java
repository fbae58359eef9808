/*
 * Gson model of the point count from getLoyaltyEarnedPoints; a missing value reads as 0.
 */
package com.renrato.gosell.shared.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyPointValueModel implements Serializable {

    @SerializedName("value")
    @Expose
    public long value;
}
