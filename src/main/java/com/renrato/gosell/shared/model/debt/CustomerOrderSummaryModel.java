/*
 * Gson model of the order summary from getCustomerOrderSummary; its boxed debt amount is null when
 * absent.
 */
package com.renrato.gosell.shared.model.debt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerOrderSummaryModel implements Serializable {

    @SerializedName("debtAmount")
    @Expose
    public Double debtAmount;
}
