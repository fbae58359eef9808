/*
 * Hosts a bare WebView as the whole screen and checks each link the page follows, leaving
 * subclasses only getResultData to override. The match is on the path suffix alone, so host and
 * query don't matter: a path of /x/payment/return?code=00 ends the screen, while /payment/return/
 * does not.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrato.gosell.ui.general.base.BaseActivity;

/** Shows the "WebviewUrl" page; at its return URL it closes with RESULT_OK and getResultData(url). */
public abstract class PaymentWebViewActivity extends BaseActivity {

    private static final String RETURN_PATH = "/payment/return";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning false lets the WebView load the URL itself; a URL with no path is
                // passed through the same way.
                if (uri.getPath() == null || !uri.getPath().endsWith(RETURN_PATH)) return false;
                // setResult must come before finish so the caller receives RESULT_OK with this
                // data.
                setResult(RESULT_OK, getResultData(uri));
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
    }

    /**
     * The default returns null, so without an override the caller gets RESULT_OK with no data
     * Intent; overrides receive the whole parsed return URL to read its query parameters.
     */
    protected Intent getResultData(Uri returnUrl) {
        return null;
    }
}
