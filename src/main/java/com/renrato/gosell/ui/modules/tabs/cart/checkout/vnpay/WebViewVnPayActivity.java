/*
 * Adds nothing; all behaviour comes from PaymentWebViewActivity.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

public class WebViewVnPayActivity extends PaymentWebViewActivity {
}
