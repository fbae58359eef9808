/*
 * A discount code entry read from JSON: its id, code, name and conditions text.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCodeModel implements Serializable {

    /**
     * Primitive, so a missing id reads 0.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("conditions")
    @Expose
    private String conditions;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getConditions() {
        return conditions;
    }
}
