/*
 * Immutable pair of shop id and primary color as an ARGB int, built by
 * GoSellApplication.getMobileThemeConfigs from the store info or from fallback resources.
 */
package com.renrato.gosell.shared.model;

public class MobileThemeConfigs {
    private final long shopId;
    private final int colorPrimaryInt;

    public MobileThemeConfigs(long shopId, int colorPrimaryInt) {
        this.shopId = shopId;
        this.colorPrimaryInt = colorPrimaryInt;
    }

    public long getShopId() {
        return shopId;
    }

    public int getColorPrimaryInt() {
        return colorPrimaryInt;
    }
}
