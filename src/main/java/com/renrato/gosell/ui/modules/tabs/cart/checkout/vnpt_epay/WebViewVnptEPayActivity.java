/*
 * Adds nothing; all behaviour comes from PaymentWebViewActivity.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

public class WebViewVnptEPayActivity extends PaymentWebViewActivity {
}
