package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.PaymentWebViewActivity;

/**
 * VNPT ePay payment page; returns RESULT_OK when the page goes to its return URL.
 */
public class WebViewVnptEPayActivity extends PaymentWebViewActivity {
}
