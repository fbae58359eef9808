/*
 * Holds a store's bank account details read from JSON: bank name, account name, account number and
 * branch. Nothing is computed, and since there are only getters, values arrive only through
 * deserialization.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankInfoModel implements Serializable {

    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("accountName")
    @Expose
    private String accountName;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("branch")
    @Expose
    private String branch;

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBranch() {
        return branch;
    }
}
