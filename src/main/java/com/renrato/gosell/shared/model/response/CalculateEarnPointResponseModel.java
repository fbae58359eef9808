package com.renrato.gosell.shared.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Points that an order would earn, in total and per item.
 */
public class CalculateEarnPointResponseModel implements Serializable {

    @SerializedName("earnPoint")
    @Expose
    public long earnPoint;
    @SerializedName("itemPoints")
    @Expose
    public List<ItemPointModel> itemPoints;

    public static class ItemPointModel implements Serializable {
        @SerializedName("cartItemId")
        @Expose
        public Long cartItemId;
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
