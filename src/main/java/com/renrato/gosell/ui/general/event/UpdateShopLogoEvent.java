package com.renrato.gosell.ui.general.event;

/**
 * Posted on EventBus when the shop logo changes. shopLogo is the name of a drawable bundled with
 * the app (the store info's storeLogo), so showing it needs no network.
 */
public class UpdateShopLogoEvent {
    public String shopLogo;

    public UpdateShopLogoEvent(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
