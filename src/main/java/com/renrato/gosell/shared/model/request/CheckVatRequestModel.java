/*
 * Request body for checkVAT: a list of item ids, set through setItems.
 */
package com.renrato.gosell.shared.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckVatRequestModel implements Serializable {

    /**
     * A null list is left out of the JSON by Gson's default.
     */
    @SerializedName("items")
    @Expose
    private List<Long> items;

    public void setItems(List<Long> items) {
        this.items = items;
    }
}
