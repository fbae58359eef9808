/*
 * Drives ShoppingCartCheckoutActivity under Robolectric against the local ShopBackend. Each test
 * creates a real checkout for cart items 301–303 through the REST API, opens the activity with it,
 * clicks a payment method by tag, then presses Next once to reach the review page and again to
 * place the order. Results are read as the concatenated text of RecyclerView rows on the checkout,
 * completed or failed screens. setUp signs in as the data file's customer and clears static
 * collections shared between tests; tearDown resets the static completion flag and stops the
 * backend.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrato.gosell.R;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.utils.AppEventHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * The very tall screen keeps every row attached, because the helpers walk getChildCount(), which
 * counts only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CheckoutScreensTest {
    private static final int CONFIRM_LIST = R.id.fragment_page_shopping_cart_confirmation_rc_list;
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
        TestShop.signIn(false);
        // These collections are static and outlive a test; clearing the analytics log lets
        // placeOrderOffline read its i-th purchase event at index i.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.clear();
        PageConfirmationFragment.mData.clear();
        AppEventHelper.liveStreamMapData.clear();
    }

    @After
    public void tearDown() {
        // The activity sets this static flag when an order completes; resetting it keeps the next
        // test's assertion meaningful.
        ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
        backend.stop();
    }

    /** Review rows; a delivery method updates the bar; Edit (payment, contact) returns to the payment page, and Next keeps the method and shows the edits. */
    @Test
    public void reviewShowsRowsAndEditsGoBack() throws Exception {
        ShoppingCartCheckoutActivity act = open(checkout(null), "COD");
        ((TextView) act.findViewById(R.id.fragment_page_payment_method_et_name)).setText("Minh Le");
        next(act);
        // 608,000 is subtotal 560,000 + shipping 30,000 − discount 28,000 + VAT 46,000.
        assertEquals("Shipping fee: 30,000 đ / Total: 608,000 đ", bar(act));
        has(rows(act, CONFIRM_LIST), "Branch: Central Branch\nSeller: Central Seller", "Cotton T-Shirt\nVariation: Size M\n2 × 150,000 đ",
                "Coffee Beans 500g\n1 × 200,000 đ", "Ceramic Mug\n1 × 60,000 đ", "Shipping plan\nGiao Hang Nhanh: 30,000 đ",
                "Name: Minh Le\nPhone: 0901234567", "Payment method: Cash on delivery");
        pickDelivery(act, 902);
        // Method 902 raises shipping to 45,000, so 560,000 + 45,000 − 28,000 + 46,000 = 623,000.
        assertEquals("Shipping fee: 45,000 đ / Total: 623,000 đ", bar(act));
        has(rows(act, CONFIRM_LIST), "Shipping plan\nAhamove Bike: 45,000 đ");
        RecyclerView list = act.findViewById(CONFIRM_LIST);
        // last = 1 edits the last row (payment method), last = 2 the row above it (contact); only
        // the contact edit focuses the name field.
        for (int last = 1; last <= 2; last++) {
            list.getChildAt(list.getChildCount() - last).findViewById(R.id.item_checkout_listing_btn_edit).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(act.findViewById(R.id.fragment_page_payment_method_rg_payment_methods).isShown());
            assertFalse(list.isShown());
            assertEquals("Next", ((TextView) act.findViewById(R.id.activity_shopping_cart_checkout_btn_next)).getText().toString());
            assertEquals(last == 2, act.findViewById(R.id.fragment_page_payment_method_et_name).isFocused());
            if (last == 1) act.findViewById(R.id.fragment_page_payment_method_rg_payment_methods).findViewWithTag("BANK_TRANSFER").performClick();
            else ((TextView) act.findViewById(R.id.fragment_page_payment_method_et_name)).setText("An Pham");
            next(act);
        }
        // The delivery method picked before both edit round trips is still in effect.
        assertEquals("Shipping fee: 45,000 đ / Total: 623,000 đ", bar(act));
        has(rows(act, CONFIRM_LIST), "Shipping plan\nAhamove Bike: 45,000 đ", "Name: An Pham", "Payment method: Bank transfer");
    }

    /** COD, DEBT (50 points) and bank transfer (ahamove_bike): completed rows, purchase logged, cart closes. */
    @Test
    public void placeOrderOffline() throws Exception {
        String[] methods = {"COD", "DEBT", "BANK_TRANSFER"};
        // The DEBT checkout carries 50 points, 608,000 − 50,000 = 558,000; bank transfer uses
        // Ahamove Bike, 623,000.
        String[] totals = {"608,000", "558,000", "623,000"};
        String[][] expected = {{"You earned 53 points", "Payment method: Cash on delivery\nSubtotal: 560,000 đ\nShipping fee: 30,000 đ"
                + "\nDiscount: -28,000 đ\nVAT: 46,000 đ"},
                {"You earned 48 points with this order\n--\nBranch", "Subtotal: 560,000 đ", "Used 50 points: -50,000 đ\nVAT: 46,000 đ"},
                {"You earned 53 points with this order\n--\nStore bank account\nBank: Demo Commercial Bank\nAccount name: Renrato Demo Shop"
                        + "\nAccount number: 0123456789\nBank branch: District 1\n--\nBranch", "Ahamove Bike: 45,000 đ"}};
        // Only the second checkout is created with usePoint 50.
        CheckoutResponseModel[] checkouts = {checkout(null), checkout(50.0), checkout(null)};
        for (int i = 0; i < 3; i++) {
            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
            ShoppingCartCheckoutActivity act = open(checkouts[i], methods[i]);
            next(act);
            // The delivery choice is made on the review page, between the two Next presses.
            if (i == 2) pickDelivery(act, 902);
            next(act);
            // Placing the order is a real HTTP call, so the looper is polled until the activity
            // finishes instead of idled once.
            TestShop.idleUntil(act::isFinishing);
            // Robolectric only records the started intent, so the completed screen is built from
            // it to read its rows.
            String rows = rows(launch(shadowOf(act).getNextStartedActivity()), R.id.activity_order_completed_rc_list);
            has(rows, "Size M\n2 × 150,000 đ\nMembership discount applied", "Total: " + totals[i] + " đ");
            has(rows, expected[i]);
            assertTrue(ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted);
            FirebaseAnalytics.LoggedEvent event = FirebaseAnalytics.getInstance(act).loggedEvents.get(i);
            Bundle p = event.params;
            // For COD this reads "purchase 608000.0 30000.0 <checkout id> 3 VND 7001": three cart
            // lines and the signed-in customer's user id.
            assertEquals("purchase " + totals[i].replace(",", "") + ".0 " + (i == 2 ? 45000.0 : 30000.0) + " " + checkouts[i].getId() + " 3 VND 7001",
                    String.join(" ", event.name, p.getString("grand_total"), p.getString("shipping"), p.getString("order_group_id"),
                            "" + p.getInt("total_items"), p.getString("currency"), p.getString("user_id")));
        }
    }

    /** Expired checkout: dialog, its OK closes the checkout; a failed call: toast. */
    @Test
    public void placeOrderFailures() throws Exception {
        backend.stop();
        Path data = Files.createTempFile("shop-data", ".json");
        // Restarts the backend on a copy of the data whose checkout expiry is zero, so placing the
        // order reports an expired session; signing in again is needed against the new backend.
        Files.writeString(data, Files.readString(TestShop.DATA).replace("\"checkoutExpirySeconds\": 900", "\"checkoutExpirySeconds\": 0"));
        backend = TestShop.start(data);
        TestShop.signIn(false);
        CheckoutResponseModel co = checkout(null);
        ShoppingCartCheckoutActivity act = open(co, "COD");
        next(act);
        next(act);
        TestShop.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Checkout session expired", shadowOf(dialog).getTitle().toString());
        assertFalse(act.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(act.isFinishing());

        // The same checkout is reused; stopping the backend before the second Next makes the order
        // call fail and show the generic toast.
        act = open(co, "BANK_TRANSFER");
        next(act);
        backend.stop();
        next(act);
        TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** Online (ahamove_bike): payment page at the backend's URL; unpaid: failed screen; paid (PayPal): completed screen; both show the chosen method. */
    @Test
    public void payOnline() throws Exception {
        String[] providers = {"VNPAY", "PAYPAL", "MOMO", "VNPT_EPAY", "PAYPAL"};
        // Request codes per provider; PayPal appears twice and shares 1034.
        int[] codes = {1032, 1034, 1042, 1033, 1034};
        for (int i = 0; i < providers.length; i++) {
            // Clears activities left from the previous iteration so getNextStartedActivity returns
            // this one's screen.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            CheckoutResponseModel co = checkout(null);
            ShoppingCartCheckoutActivity act = open(co, providers[i]);
            next(act);
            pickDelivery(act, 902);
            next(act);
            TestShop.idleUntil(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
            IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
            String url = started.intent.getStringExtra("WebviewUrl");
            assertEquals(codes[i], started.requestCode);
            // The payment URL is backend URL + pay/provider/checkout id; only VNPT_EPAY (i == 3)
            // adds ?windowType=1.
            assertEquals(backend.url() + "pay/" + providers[i] + "/" + co.getId() + (i == 3 ? "?windowType=1" : ""), url);
            Activity page = launch(started.intent);
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The payment page is fetched over HTTP to read the return link the backend embeds in
            // it.
            String html = new String(new URL(url).openStream().readAllBytes());
            // Only the last PayPal pass is marked paid before the return link is followed; the
            // others come back unpaid.
            if (i == 4) backend.markPaid(co.getId());
            // The regex keeps only the href of the element with id="return"; handing it to the
            // WebViewClient stands in for the provider's redirect and makes the page finish with a
            // result.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html.replaceAll("(?s).*id=\"return\" href=\"([^\"]+)\".*", "$1"));
            assertTrue(page.isFinishing());
            // Robolectric does not deliver activity results, so the page's result is passed to the
            // checkout by hand.
            shadowOf(act).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            TestShop.idleUntil(act::isFinishing);
            Activity shown = launch(shadowOf(act).getNextStartedActivity());
            if (i == 4) {
                has(rows(shown, R.id.activity_order_completed_rc_list), "Payment method: PayPal", "Ahamove Bike: 45,000 đ", "Total: 623,000 đ\nPaid");
            } else {
                // On the failed screen the total is 560,000 + 45,000 = 605,000.
                has(rows(shown, R.id.activity_online_payment_failed_rc_list), "Payment failed. Your order has not been paid.\n--",
                        "Ceramic Mug\n1 × 60,000 đ", "Ahamove Bike: 45,000 đ", "Subtotal: 560,000 đ\nShipping fee: 45,000 đ\nTotal: 605,000 đ");
            }
        }
    }

    /**
     * Requests a checkout for cart items 301, 302 and 303, stored at list indexes 0 to 2, with an
     * optional point amount; the call runs synchronously on the test thread.
     */
    private static CheckoutResponseModel checkout(Double usePoint) throws Exception {
        EditShoppingCartItemsModel model = new EditShoppingCartItemsModel();
        model.setEditShoppingCartItemModels(new ArrayList<>());
        for (long id = 301; id <= 303; id++) {
            model.getEditShoppingCartItemModels().add(new EditShoppingCartItemModel());
            model.getEditShoppingCartItemModels().get((int) id - 301).setId(id);
        }
        model.setUsePoint(usePoint);
        return RestClient.getApi().checkoutShoppingCart(model).execute().body();
    }

    /**
     * setup() runs the activity up to resumed; the payment option is found by a tag equal to the
     * method string.
     */
    private static ShoppingCartCheckoutActivity open(CheckoutResponseModel co, String method) {
        Intent intent = new Intent().putExtra("PARAMS_CHECKOUT_RESPONSE", co);
        ShoppingCartCheckoutActivity act = Robolectric.buildActivity(ShoppingCartCheckoutActivity.class, intent).setup().get();
        act.findViewById(R.id.fragment_page_payment_method_rg_payment_methods).findViewWithTag(method).performClick();
        return act;
    }

    /**
     * Starts whatever activity class the intent's component names, with that intent.
     */
    private static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void next(Activity act) {
        act.findViewById(R.id.activity_shopping_cart_checkout_btn_next).performClick();
        // Runs only tasks already queued on the main looper; results of network calls that arrive
        // later need TestShop.idleUntil.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks, in every attached row, the delivery option whose DeliveryMethodOrder tag has the
     * given id.
     */
    private static void pickDelivery(Activity act, long id) {
        RecyclerView list = act.findViewById(CONFIRM_LIST);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup group = list.getChildAt(i).findViewById(R.id.item_checkout_listing_rg_delivery_methods);
            for (int j = 0; j < group.getChildCount(); j++) {
                if (((DeliveryMethodOrder) group.getChildAt(j).getTag()).getId() == id) group.getChildAt(j).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Rows are joined with "\n--\n", so an expected part can span a row boundary, as in "with this
     * order\n--\nBranch".
     */
    private static String rows(Activity act, int listId) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = act.findViewById(listId);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.item_checkout_listing_tv_content)).getText()).append("\n--\n");
        }
        return text.toString();
    }

    private static void has(String rows, String... parts) {
        // Substring checks; a failure prints the full row text.
        for (String part : parts) assertTrue(rows, rows.contains(part));
    }

    private static String bar(Activity act) {
        return ((TextView) act.findViewById(R.id.activity_shopping_cart_checkout_tv_shipping_fee)).getText() + " / "
                + ((TextView) act.findViewById(R.id.activity_shopping_cart_checkout_tv_total_price)).getText();
    }
}
