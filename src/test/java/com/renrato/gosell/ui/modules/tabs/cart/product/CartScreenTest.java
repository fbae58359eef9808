/*
 * Opens the product cart in MainActivity or ShoppingCartListingActivity against the backend from
 * TestShop.start and checks what each host shows: rows, counts, totals, the cart badge, the
 * no-internet view, the debt row and the action bar. open replaces any earlier activity and then
 * idle drains pending work. screen reduces the whole list to one string, so a single assertion
 * covers row order, item count and total. Several tests change the cart through RestClient and
 * then check that a refresh, a resume or a reopen picks the change up.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.event.UpdateShopLogoEvent;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Product cart screen in its two hosts, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CartScreenTest {
    private static final int CHECK = R.id.item_shopping_cart_listing_item_cb_check;
    private static final int PLUS = R.id.item_shopping_cart_listing_item_btn_plus;
    private static final int QUANTITY = R.id.item_shopping_cart_listing_item_tv_quantity;
    private static final int DISCOUNT = R.id.item_shopping_cart_listing_item_tv_discount;
    private static final int TOTAL = R.id.fragment_product_shopping_cart_tv_total;
    private static final int NO_NET = R.id.fragment_product_shopping_cart_no_internet_connection_view;
    private ShopBackend backend;
    /**
     * Controller of the activity that open created last; the next open and tearDown destroy it.
     */
    private ActivityController<? extends FragmentActivity> ctl;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
    }

    @After
    public void tearDown() {
        // The flag is static. It is reset here so that a test failing between setting it and the
        // app clearing it does not leave it true for the next test.
        ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
        ctl.pause().stop().destroy();
        backend.stop();
    }

    private void open(Class<? extends FragmentActivity> activity, Intent intent) {
        if (ctl != null) {
            // Only one activity lives at a time, so a second host opened in the same test does not
            // run beside the first.
            ctl.pause().stop().destroy();
        }
        ctl = Robolectric.buildActivity(activity, intent).setup();
        // The host adds the cart fragment after setup, and its views can't be found before that.
        TestShop.idleUntil(() -> ctl.get().getSupportFragmentManager().getFragments().size() > 0);
        idle();
    }

    private void idle() {
        TestShop.settle();
        // Advancing the main looper clock by a second runs delayed posts; settling on both sides
        // handles backend answers that arrive before and after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestShop.settle();
    }

    private <T extends View> T view(int id) {
        return ctl.get().findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View v) {
        // A hidden view reads as an empty string, so a hidden badge or discount line compares as
        // empty.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    private RecyclerView list() {
        return view(R.id.fragment_product_shopping_cart_rc_list);
    }

    private <T extends View> T cell(int pos, int id) {
        return list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private void tap(int pos, int id) {
        cell(pos, id).performClick();
        idle();
    }

    private String screen() {
        StringBuilder s = new StringBuilder();
        // Gives one digit per adapter row, its view type, unless the empty layout shows; then come
        // the header count, the total and, for MainActivity, the badge. For example "empty badge "
        // means the empty layout and a hidden badge.
        for (int i = 0; !shown(R.id.cart_empty_layout) && i < list().getAdapter().getItemCount(); i++) {
            s.append(list().getAdapter().getItemViewType(i));
        }
        // cell(0, ...) reads the count from position 0, so a non-empty list must put its header
        // row first.
        s.append(s.length() == 0 ? "empty" : " " + text(cell(0, R.id.item_shopping_cart_listing_header_tv_count)) + " " + text(view(TOTAL)));
        if (ctl.get() instanceof MainActivity) {
            s.append(" badge ").append(text(view(R.id.activity_main_tv_cart_badge)));
        }
        return s.toString();
    }

    /** The launcher shows the customer's cart per branch, total, badge. */
    @Test
    public void launcherShowsCustomerCart() throws Exception {
        TestShop.signIn(false);
        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher intent must resolve to MainActivity, and the test opens the
        // screen with that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        open(MainActivity.class, launch);
        assertEquals("01333213332 6 products in your cart 1,478,500 đ badge 6", screen());
        assertEquals("Central Branch", text(cell(1, R.id.item_shopping_cart_listing_shop_tv_branch)));
        assertEquals("Free shipping for orders from 1,000,000 đ", text(cell(4, R.id.item_shopping_cart_listing_item_tv_free_shipping)));
        assertEquals("Total: 532,000 đ", text(cell(5, R.id.item_shopping_cart_listing_price_tv_total)));
    }

    /** With no user the listing takes the guest's cart (no debt row, no toast); an empty cart. */
    @Test
    public void noUserGuestAndEmptyCart() throws Exception {
        // No signIn and a null intent: the listing loads whatever cart the app picks without a
        // user.
        open(ShoppingCartListingActivity.class, null);
        assertEquals("0132132 2 products in your cart 276,000 đ", screen());
        assertFalse(shown(R.id.rlDebtContainer));
        assertNull(ShadowToast.getTextOfLatestToast());
        for (long id : new long[]{401, 402}) {
            // The guest's items 401 and 402 are deleted through the REST client rather than the
            // screen, and MainActivity is opened fresh to load the now-empty cart.
            RestClient.getApi().deleteCartItem(id).execute();
        }
        open(MainActivity.class, null);
        assertEquals("empty badge ", screen());
    }

    /** First start offline, the no-internet view shows (no toast); once the network is back it takes the guest's cart. */
    @Test
    public void offlineThenReloads() throws Exception {
        // Both the backend and the reported network are taken away before the first load.
        backend.stop();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The original network info is kept so it can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open(MainActivity.class, null);
        assertTrue(shown(NO_NET));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The new backend replaces the field, so tearDown stops this one.
        backend = TestShop.start();
        shadowOf(cm).setActiveNetworkInfo(network);
        // Three seconds of looper time let the fragment react to the restored network before the
        // final settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        assertFalse(shown(NO_NET));
        assertEquals("0132132 2 products in your cart 276,000 đ badge 2", screen());
    }

    /** Unticking a branch reruns the discount chain; unticking all gives 0. */
    @Test
    public void tickingFollowsTotalAndDiscounts() throws Exception {
        TestShop.signIn(false);
        open(MainActivity.class, null);
        // While items of both branches are ticked, the redeem cover shows.
        assertTrue(shown(R.id.vCoverUsePointContainer));
        for (int pos : new int[]{7, 8, 9}) {
            tap(pos, CHECK);
        }
        // This is the same 578,000 as CartDiscountTest's BASE; rows 7-9 now show no discount.
        assertEquals("01333213332 6 products in your cart 578,000 đ badge 6", screen());
        assertEquals("Member discount: -15,000 đ", text(cell(2, DISCOUNT)));
        assertEquals("", text(cell(7, DISCOUNT)));
        assertFalse(shown(R.id.vCoverUsePointContainer));
        for (int pos : new int[]{2, 3, 4}) {
            tap(pos, CHECK);
        }
        // Unticking 2-4 leaves nothing ticked, so total and subtotal fall to 0 and Continue is
        // disabled.
        assertEquals("0 đ", text(view(TOTAL)));
        assertEquals("0 đ", ((TextView) view(R.id.view_order_summary2_tv_subtotal)).getText().toString());
        assertFalse(view(R.id.llContinue).isEnabled());
    }

    /** The stepper saves, wholesale follows; over stock the row shows the error, keeps 5. */
    @Test
    public void stepperSavesAndRefusesOverStock() throws Exception {
        TestShop.signIn(false);
        open(MainActivity.class, null);
        tap(2, PLUS);
        assertEquals("3", text(cell(2, QUANTITY)));
        // quantity301 reads the cart back through the REST client, showing that the new quantity
        // reached the backend and not only the row.
        assertEquals(3L, (long) quantity301());
        assertEquals("Wholesale discount: -45,000 đ", text(cell(2, DISCOUNT)));
        assertEquals("1,672,000 đ", text(view(TOTAL)));
        // These three taps aim at 6. The last one is refused, so the row and the backend both keep
        // 5 and the row shows the stock error.
        tap(2, PLUS);
        tap(2, PLUS);
        tap(2, PLUS);
        assertEquals("5", text(cell(2, QUANTITY)));
        assertEquals(5L, (long) quantity301());
        assertEquals("Only 5 left in stock", text(cell(2, R.id.item_shopping_cart_listing_item_tv_error)));
    }

    private Long quantity301() throws Exception {
        // Fetches cart 1001 over REST; its first group's first item is item 301, the one at row 2.
        return RestClient.getApi().getMyShoppingCart(1001).execute().body().getShopCartItemGroups().get(0).getShopCartItems().get(0).getQuantity();
    }

    /** Rows leave with their shop rows, counts and total follow; then the empty view. */
    @Test
    public void deleteRowsUntilEmpty() throws Exception {
        // The guest's cart holds two products.
        TestShop.signIn(true);
        open(MainActivity.class, null);
        // Deleting row 5 also removes its shop rows: the type string shrinks from 7 digits to 4
        // and the total to 210,000.
        tap(5, R.id.item_shopping_cart_listing_item_btn_delete);
        assertEquals("0132 1 products in your cart 210,000 đ badge 1", screen());
        // Deleting the last item shows the empty layout and hides the badge.
        tap(2, R.id.item_shopping_cart_listing_item_btn_delete);
        assertEquals("empty badge ", screen());
    }

    /** Refresh and resume show backend changes; the customer sees the debt row. */
    @Test
    public void refreshResumeAndDebtRow() throws Exception {
        TestShop.signIn(false);
        open(MainActivity.class, null);
        assertTrue(shown(R.id.rlDebtContainer));
        assertEquals("125,000 đ", text(view(R.id.tvDebtAmount)));
        // Item 306 is deleted without the screen knowing; calling onRefresh on the cart fragment
        // reloads 5 products at 1,003,500.
        RestClient.getApi().deleteCartItem(306).execute();
        ((ProductShoppingCartFragment) ctl.get().getSupportFragmentManager().getFragments().get(0)).onRefresh();
        idle();
        assertEquals("0133321332 5 products in your cart 1,003,500 đ badge 5", screen());
        // After deleting 305, a pause and resume alone is enough to show 4 products at 746,000.
        RestClient.getApi().deleteCartItem(305).execute();
        ctl.pause().resume();
        idle();
        assertEquals("013332132 4 products in your cart 746,000 đ badge 4", screen());
    }

    /** The listing's bar shows the logo an UpdateShopLogoEvent carries. */
    @Test
    public void actionBarShowsLogoFromEvent() throws Exception {
        TestShop.signIn(false);
        open(ShoppingCartListingActivity.class, null);
        assertTrue(shown(R.id.fragment_product_shopping_cart_action_bar));
        assertEquals("Shopping cart", text(view(R.id.view_home_action_bar_title)));
        ImageView logo = view(R.id.view_home_action_bar_logo);
        // getCreatedFromResId tells which drawable resource the logo image was loaded from.
        assertEquals(R.drawable.shop_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The event carries a drawable name, which the bar resolves to
        // R.drawable.bg_discount_percentage.
        EventBus.getDefault().post(new UpdateShopLogoEvent("bg_discount_percentage"));
        idle();
        assertEquals(R.drawable.bg_discount_percentage, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /** Buy-now ticks only that item and scrolls to it; a completed order closes the listing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void buyNowAndOrderCompletedClose() throws Exception {
        TestShop.signIn(false);
        // Branch 12, item 101 and variation 1012 name the bought item, which sits at row 7.
        Intent intent = new Intent()
                .putExtra(ProductShoppingCartFragment.BUY_NOW_BRANCH_ID, 12L)
                .putExtra(ProductShoppingCartFragment.BUY_NOW_ITEM_ID, 101L)
                .putExtra(ProductShoppingCartFragment.BUY_NOW_VARIATION_MODEL_ID, 1012L);
        open(ShoppingCartListingActivity.class, intent);
        // The 640dp screen of this test's Config is too short for all rows, so a first visible
        // position above 0 shows the list scrolled to the item.
        assertTrue(((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertTrue(((CheckBox) cell(7, CHECK)).isChecked());
        // Only that item is ticked, so the total is its 168,000.
        assertEquals("168,000 đ", text(view(TOTAL)));
        // The flag set before a resume makes the listing finish and clear the flag.
        ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = true;
        ctl.pause().resume();
        assertTrue(ctl.get().isFinishing());
        assertFalse(ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted);
    }
}
