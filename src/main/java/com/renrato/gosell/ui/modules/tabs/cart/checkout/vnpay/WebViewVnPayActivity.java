package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

/**
 * VNPAY payment page; returns RESULT_OK when the page goes to its return URL.
 */
public class WebViewVnPayActivity extends PaymentWebViewActivity {
}
