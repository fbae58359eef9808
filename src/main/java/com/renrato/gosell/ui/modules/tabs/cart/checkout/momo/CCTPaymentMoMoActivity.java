/*
 * Inherits all payment web view behaviour and adds one static item type field shared by all
 * instances.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.momo;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

public class CCTPaymentMoMoActivity extends PaymentWebViewActivity {

    public static String itemType;
}
