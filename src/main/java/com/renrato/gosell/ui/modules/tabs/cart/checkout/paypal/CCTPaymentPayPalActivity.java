/*
 * Extends the payment web view with a result built from the return URL, plus a static item type
 * field shared by all instances.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal;

import android.content.Intent;
import android.net.Uri;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

/** Returns the approve id (the return URL's "token") in EXTRA_APPROVE_ID. */
public class CCTPaymentPayPalActivity extends PaymentWebViewActivity {

    public static final String EXTRA_APPROVE_ID = "approveId";

    public static String itemType;

    @Override
    protected Intent getResultData(Uri returnUrl) {
        // Uri.getQueryParameter decodes the value and returns null when there is no token, so the
        // extra can be null.
        return new Intent().putExtra(EXTRA_APPROVE_ID, returnUrl.getQueryParameter("token"));
    }
}
