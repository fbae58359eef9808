/*
 * Answer of calculateEarnPoint: the total points earned and a per-item breakdown keyed by item id
 * and model id.
 */
package com.renrato.gosell.shared.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalculateEarnPointResponseModel implements Serializable {

    @SerializedName("earnPoint")
    @Expose
    public long earnPoint;
    @SerializedName("itemPoints")
    @Expose
    public List<ItemPointModel> itemPoints;

    /**
     * The primitive point field is 0 when absent, while the boxed ids read as null.
     */
    public static class ItemPointModel implements Serializable {

        @SerializedName("itemId")
        @Expose
        public Long itemId;
        @SerializedName("modelId")
        @Expose
        public Long modelId;
        @SerializedName("point")
        @Expose
        public long point;
    }
}
