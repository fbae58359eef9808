package com.renrato.gosell.ui.modules.tabs.cart.checkout.momo;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

/**
 * MoMo payment page; returns RESULT_OK when the page goes to its return URL.
 */
public class CCTPaymentMoMoActivity extends PaymentWebViewActivity {

    /**
     * Type of the items paid for, set before the screen opens.
     */
    public static String itemType;
}
