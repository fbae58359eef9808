/*
 * Answer of checkVAT with the total VAT amount, boxed so that a missing value reads as null rather
 * than zero.
 */
package com.renrato.gosell.shared.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckVatResponseModel implements Serializable {

    @SerializedName("totalVATAmount")
    @Expose
    private Double totalVATAmount;

    public Double getTotalVATAmount() {
        return totalVATAmount;
    }
}
