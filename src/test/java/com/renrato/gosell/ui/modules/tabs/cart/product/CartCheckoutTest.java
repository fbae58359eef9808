/*
 * Drives the shopping cart listing, hosted by MainActivity or ShoppingCartListingActivity, against
 * the local ShopBackend or a throwaway HTTP server. open starts the backend on a data file, signs
 * in, builds the host, waits for rows and unticks rows by index; go presses Continue, and outcomes
 * are read from started intents, dialog fragments found by tag, toasts, the analytics log and the
 * Facebook SDK log. open sets the backend, ctl and act fields that every helper uses, and tearDown
 * stops that backend, so each test calls open first.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import static com.renrato.gosell.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.*;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CartCheckoutTest {
    private static final int CB = R.id.item_shopping_cart_listing_item_cb_check;
    private ShopBackend backend;
    private ActivityController<? extends FragmentActivity> ctl;
    private FragmentActivity act;

    @Before
    public void setUp() {
        // Clearing the analytics log makes index 0 this test's event; debug mode with APP_EVENTS
        // logging makes the Facebook SDK write its events to the log read through ShadowLog.
        FirebaseAnalytics.getInstance(null).loggedEvents.clear();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Continue sends coupon, points, partner code; logged; checkout opens; expired code dropped. */
    @Test
    public void continueOpensCheckout() throws Exception {
        // Rows 3, 4 and 5 are unticked, leaving the rest to check out.
        open(DATA, false, MainActivity.class, 3, 4, 5);
        GoSellCacheHelper cache = GoSellCacheHelper.getGoSellCache();
        // The partner code sits in the cache as JSON and is read when Continue is pressed.
        cache.putString("PARTNER_REF_CODE", "{\"refCode\":\"PARTNER01\"}");
        enter(R.id.llDiscountContainer, "Apply Discount Dialog", R.id.dialog_apply_discount_et_code, "SAVE20K",
                R.id.dialog_apply_discount_btn_apply);
        // The coupon is applied asynchronously; the coupon container appears only once it is.
        idleUntil(() -> act.findViewById(R.id.llCouponContainer).isShown());
        enter(R.id.llRedeemPointContainer, "ADD USE POINT DIALOG", R.id.dialog_add_use_point_et_points, "50",
                R.id.dialog_add_use_point_btn_confirm);
        CheckoutResponseModel co = checkout();
        assertEquals("5001 546000.0 PARTNER01", co.getId() + " " + co.getTotalPrice() + " " + co.getPartnerCode());
        FirebaseAnalytics.LoggedEvent e = FirebaseAnalytics.getInstance(null).loggedEvents.get(0);
        String ev = e.name;
        for (String k : "subtotal total_items order_group_id currency user_id".split(" ")) {
            ev += " " + e.params.getString(k);
        }
        assertEquals("begin_checkout 546000.0 3 5001 VND 7001", ev);
        String fb = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").get(0).msg;
        for (String s : new String[]{"initiated_checkout\"", "\"fb_content\":\"[101,102,103]\"",
                "\"fb_num_items\":\"4\"", "\"_valueToSum\":520000,"}) {
            assertTrue(fb, fb.contains(s));
        }
        // An expiredAt of 1 lies in the past, so the next checkout carries no partner code and the
        // cached entry is removed.
        cache.putString("PARTNER_REF_CODE", "{\"refCode\":\"PARTNER01\",\"expiredAt\":1}");
        co = checkout();
        assertEquals("5002 null", co.getId() + " " + co.getPartnerCode());
        assertFalse(cache.isCachedOnSP("PARTNER_REF_CODE"));
    }

    /** No payment option: warning; with deposit 306: remove-deposit message. */
    @Test
    public void noPaymentOptionWarns() throws Exception {
        Path copy = Files.createTempFile(null, null);
        // The regex keeps the text up to and including the paymentOptions opening bracket and
        // drops everything before the first closing bracket, leaving an empty options array.
        Files.writeString(copy, Files.readString(DATA).replaceFirst("(\"paymentOptions\": \\[)[^]]*", "$1"));
        open(copy, false, MainActivity.class, 3, 4, 5);
        assertEquals(act.getString(R.string.checkout_shopping_cart_no_payment_method_mesage), warning());
        // Ticking row 5 brings the deposit item back and changes the warning text.
        tap(rows().get(5).findViewById(CB));
        assertEquals(act.getString(R.string.checkout_shopping_cart_no_payment_method_mesage_remove_deposit), warning());
    }

    /** Guest (403): log in / create account; back signed in, the cart reloads. */
    @Test
    public void guestIsAskedToLogIn() throws Exception {
        open(DATA, true, ShoppingCartListingActivity.class);
        GoSellApplication app = GoSellApplication.getInstance();
        app.getStoreInfo().setAllowCheckoutWithoutAccount(true);
        app.setGStoreInfoModel(app.getStoreInfo());
        // The login button opens the login screen with screen_type 0; create account uses 1.
        assertEquals(0, askLogin(R.id.dialog_ask_for_login_btn_login).getIntExtra("screen_type", -1));
        assertTrue(GoSellCacheHelper.getGoSellCache().getString("STORE_INFO").contains("Account\":false"));
        Intent login = askLogin(R.id.dialog_ask_for_login_btn_create_account);
        assertEquals(1, login.getIntExtra("screen_type", -1));
        // Runs the login screen with the captured intent and waits until it finishes signing in.
        idleUntil(Robolectric.buildActivity(LoginOrCreateAccountActivity.class, login).setup().get()::isFinishing);
        // Pausing and resuming the host makes the cart reload, now with 6 rows.
        ctl.pause().resume();
        idleUntil(() -> rows().size() == 6);
    }

    /** Ended flash sale: row error, dialog whose OK reloads; 500: concurrency or generic toast. */
    @Test
    public void checkoutErrors() throws Exception {
        // Nothing is unticked, so the ended flash-sale item in row 4 is part of the checkout.
        open(DATA, false, MainActivity.class);
        go();
        View d = await("ErrorPriceChangeDialog");
        assertEquals(act.getString(R.string.cart_error_flash_sale_price_change), text(4, R.id.item_shopping_cart_listing_item_tv_error));
        tap(d.findViewById(R.id.dialog_confirmation_btn_single_action));
        idleUntil(() -> text(4, R.id.item_shopping_cart_listing_item_tv_price).equals("300,000 đ"));
        // A one-element array lets the handler lambda read a body the test changes later.
        String[] body = {"{\"message\":\"error.concurrencyFailure\"}"};
        // Port 0 takes any free port; the handler answers every path with status 500 and the
        // current body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(500, 0);
            ex.getResponseBody().write(body[0].getBytes());
            ex.close();
        });
        server.start();
        // Points the app at the failing server through the same setting TestShop.start uses.
        System.setProperty("gosell.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        String generic = act.getString(R.string.error_toast_checkout_something_went_wrong);
        go();
        idleUntil(() -> ShadowToast.showedToast(act.getString(R.string.error_toast_checkout_concurrency_failure)));
        // Only the concurrency message is shown for error.concurrencyFailure, not the generic one.
        assertFalse(ShadowToast.showedToast(generic));
        body[0] = "{\"message\":\"error.internal\"}";
        go();
        idleUntil(() -> ShadowToast.showedToast(generic));
        server.stop(0);
    }

    /**
     * The clock is advanced 3 s and then settled so delayed and network updates end before any row
     * is tapped.
     */
    private void open(Path data, boolean guest, Class<? extends FragmentActivity> host, int... untick) throws Exception {
        backend = start(data);
        signIn(guest);
        ctl = Robolectric.buildActivity(host).setup();
        act = ctl.get();
        idleUntil(() -> rows().size() > 0);
        idle(3);
        settle();
        for (int i : untick) {
            tap(rows().get(i).findViewById(CB));
        }
    }

    /**
     * Collects only bound rows that have a checkbox; positions without a laid-out holder and rows
     * without a checkbox are skipped.
     */
    private List<View> rows() {
        RecyclerView rc = act.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; rc.getAdapter() != null && i < rc.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rc.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(CB) != null) {
                rows.add(h.itemView);
            }
        }
        return rows;
    }

    private String text(int row, int id) {
        return ((TextView) rows().get(row).findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper clock one second so delayed posts run before the click, then waits
     * for things to settle.
     */
    private void tap(View v) {
        idle(1);
        v.performClick();
        settle();
    }

    private void go() {
        tap(act.findViewById(R.id.llContinue));
    }

    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * Looks for the dialog by tag in the activity's fragment manager, then in the first fragment's
     * child manager, and waits until it has a view; the array lets the lambda keep the found
     * fragment.
     */
    private View await(String tag) {
        FragmentManager fm = act.getSupportFragmentManager();
        Fragment[] f = new Fragment[1];
        idleUntil(() -> (f[0] = fm.findFragmentByTag(tag)) != null && f[0].getView() != null
                || (f[0] = fm.getFragments().get(0).getChildFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0].getView();
    }

    private void enter(int opener, String tag, int field, String text, int button) {
        tap(act.findViewById(opener));
        View d = await(tag);
        ((EditText) d.findViewById(field)).setText(text);
        tap(d.findViewById(button));
    }

    /**
     * peek waits for the start, and started() then takes the intent off the queue and checks it
     * opens the checkout screen.
     */
    private CheckoutResponseModel checkout() {
        go();
        idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        return (CheckoutResponseModel) started(ShoppingCartCheckoutActivity.class).getSerializableExtra("PARAMS_CHECKOUT_RESPONSE");
    }

    /**
     * Presses Continue, reads the warning dialog's message, then closes it with its single button.
     */
    private String warning() {
        go();
        View d = await("HasNoPaymentMethodDialog");
        CharSequence message = ((TextView) d.findViewById(R.id.dialog_confirmation_tv_message)).getText();
        tap(d.findViewById(R.id.dialog_confirmation_btn_single_action));
        return message.toString();
    }

    private Intent askLogin(int button) {
        go();
        tap(await("AskForLoginOrCreateNewAccountDialog").findViewById(button));
        return started(LoginOrCreateAccountActivity.class);
    }

    /**
     * Takes the next started intent and checks its target class.
     */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
