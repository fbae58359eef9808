/*
 * Gson model of one currency: its code, display symbol, minor unit and exchange rate, with getters
 * only.
 */
package com.renrato.gosell.shared.model.currency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrencyRateModel implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("symbol")
    @Expose
    private String symbol;
    /**
     * Stays 0 when the JSON omits it, since Gson leaves primitive fields at their defaults;
     * exchangeRate behaves the same way.
     */
    @SerializedName("minorUnit")
    @Expose
    private int minorUnit;
    @SerializedName("exchangeRate")
    @Expose
    private double exchangeRate;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getMinorUnit() {
        return minorUnit;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
