package com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal;

import android.content.Intent;
import android.net.Uri;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

/**
 * PayPal payment page; returns RESULT_OK with the approve id of the return URL's "token"
 * parameter in EXTRA_APPROVE_ID.
 */
public class CCTPaymentPayPalActivity extends PaymentWebViewActivity {

    public static final String EXTRA_APPROVE_ID = "approveId";

    /**
     * Type of the items paid for, set before the screen opens.
     */
    public static String itemType;

    @Override
    protected Intent getResultData(Uri returnUrl) {
        return new Intent().putExtra(EXTRA_APPROVE_ID, returnUrl.getQueryParameter("token"));
    }
}
