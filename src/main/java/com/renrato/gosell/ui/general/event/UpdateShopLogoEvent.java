package com.renrato.gosell.ui.general.event;

/** shopLogo is the name of a bundled drawable, so showing it needs no network. */
public class UpdateShopLogoEvent {
    public String shopLogo;

    public UpdateShopLogoEvent(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
