/*
 * Gson-mapped product summary with read-only getters. id is boxed and may be null, while
 * minQuantity and newPrice are primitives and read as 0 when the JSON omits them.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GSProductModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("minQuantity")
    @Expose
    private int minQuantity;
    @SerializedName("newPrice")
    @Expose
    private double newPrice;
    @SerializedName("currency")
    @Expose
    private String currency;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
