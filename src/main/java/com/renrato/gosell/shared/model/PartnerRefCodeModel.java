/*
 * Gson model of a referral code, with a check of the code and its expiry.
 */
package com.renrato.gosell.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A partner's referral code, valid until expiredAt (epoch millis). */
public class PartnerRefCodeModel implements Serializable {

    @SerializedName("refCode")
    @Expose
    public String refCode;
    @SerializedName("expiredAt")
    @Expose
    public Long expiredAt;

    /**
     * True only for a non-empty code whose expiry is absent or later than now. For example,
     * expiredAt of 0 always fails, while a null expiredAt never expires.
     */
    public boolean isValidRefCode() {
        return refCode != null && !refCode.isEmpty() && (expiredAt == null || expiredAt > System.currentTimeMillis());
    }
}
