/*
 * Request body for checkMembershipDiscount: item ids, store id and user id, filled in through
 * setters.
 */
package com.renrato.gosell.shared.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestCheckMembershipDiscount implements Serializable {

    @SerializedName("items")
    @Expose
    private List<Long> items;
    /**
     * Sent as a JSON string, unlike the long store ids in the other request models.
     */
    @SerializedName("storeId")
    @Expose
    private String storeId;
    /**
     * Primitive, so 0 goes out when setUserId is never called.
     */
    @SerializedName("userId")
    @Expose
    private long userId;

    public void setItems(List<Long> items) {
        this.items = items;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
