/*
 * Drives the product cart's order summary inside a MainActivity under Robolectric and checks the
 * discount rules the screen shows: membership, wholesale campaign and pricing, coupons from the
 * dialog or a reward code, VAT, and earned and redeemed points. Each test starts a backend through
 * TestShop, signs in the customer and waits until the cart list has bound its rows. Most tests
 * then call baseline so that only cart items 301-303 stay ticked. Actions go through tap, click or
 * apply, each followed by TestShop.settle. Values that depend on a backend answer are read through
 * await, and figures packs subtotal, VAT, discount and total into one comparable string.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.tabs.cart.promotion.PromotionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/**
 * The 3000dp height in the Config lets the list lay out every row, so
 * findViewHolderForAdapterPosition finds holders up to position 9 without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CartDiscountTest {
    private static final int CHECK = R.id.item_shopping_cart_listing_item_cb_check;
    private static final int PLUS = R.id.item_shopping_cart_listing_item_btn_plus;
    private static final int DISCOUNT = R.id.item_shopping_cart_listing_item_tv_discount;
    private static final String COUPONS = "Apply Discount Dialog";
    /**
     * Figures with only items 301-303 ticked. The 5% membership discount on 560,000 is 28,000, so
     * the total is 560,000 + 46,000 - 28,000 = 578,000.
     */
    private static final String BASE = "560,000 đ|46,000 đ|-28,000 đ|578,000 đ";
    private ShopBackend backend;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend from TestShop.start, and tearDown stops it again.
        backend = TestShop.start();
        // false selects the customer account; signIn(true) is the guest, as AppEventHelperTest
        // shows with its user_id checks.
        TestShop.signIn(false);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than ten bound rows means the cart has loaded, and later steps read holders up to
        // position 9.
        TestShop.idleUntil(() -> rows().getChildCount() > 10);
        TestShop.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private RecyclerView rows() {
        return act.findViewById(R.id.fragment_product_shopping_cart_rc_list);
    }

    /** Taps a view of adapter row pos (2-4: lines 301-303, 7-9: lines 304-306) and lets the calls finish. */
    private void tap(int pos, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which the
        // tall screen avoids; settle lets the request the click starts come back.
        rows().findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        TestShop.settle();
    }

    /**
     * Each tap toggles the check box, so this only unticks rows that are ticked; in these tests
     * every row starts ticked after loading.
     */
    private void untick(int... positions) {
        for (int pos : positions) {
            tap(pos, CHECK);
        }
    }

    /** Ticks only lines 301-303 and waits for their figures. */
    private void baseline() {
        // Positions 7-9 are items 304-306, so this leaves only items 301-303 ticked.
        untick(7, 8, 9);
        await(BASE, this::figures);
    }

    /** Waits (10 s at most) for a value that arrives with a backend answer, then asserts it. */
    private static void await(String expected, Supplier<String> actual) {
        try {
            // idleUntil ends with an AssertionError on timeout; asserting again turns that into a
            // failure that prints both the expected and the actual string.
            TestShop.idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
        TestShop.settle();
    }

    private String total() {
        return text(R.id.fragment_product_shopping_cart_tv_total);
    }

    private String text(int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    private String rowText(int pos) {
        return text(rows().findViewHolderForAdapterPosition(pos).itemView, DISCOUNT);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return act.findViewById(id);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        TestShop.settle();
    }

    /** Subtotal | VAT | discount (empty when hidden) | total. */
    private String figures() {
        // The discount part is empty while its row is hidden, as after FREESHIP in
        // couponsInTheDialog, so a hidden discount can't match a shown one.
        return text(R.id.view_order_summary2_tv_subtotal) + "|" + text(R.id.view_order_summary2_tv_vat) + "|"
                + (view(R.id.view_order_summary2_ll_discount).getVisibility() == View.VISIBLE
                ? text(R.id.view_order_summary2_tv_discount) : "") + "|" + total();
    }

    private View dialog(String tag) {
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
        // A dismissed dialog is either gone from the FragmentManager or no longer added, and both
        // cases give null, which tests check with assertNull. requireView is called only while the
        // fragment is added.
        return dialog == null || !dialog.isAdded() ? null : dialog.requireView();
    }

    private View openCoupons() {
        // Pressing the discount row opens the coupon dialog under the COUPONS tag; dialog returns
        // null if it did not open.
        click(act.getWindow().getDecorView(), R.id.llDiscountContainer);
        return dialog(COUPONS);
    }

    private void apply(View dialog, String code) {
        ((TextView) dialog.findViewById(R.id.dialog_apply_discount_et_code)).setText(code);
        click(dialog, R.id.dialog_apply_discount_btn_apply);
    }

    private ProductShoppingCartFragment fragment() {
        // The cart fragment is fetched from MainActivity's container to reach setRewardCode and
        // checkForApplyReward, which no button here triggers.
        return (ProductShoppingCartFragment) act.getSupportFragmentManager().findFragmentById(R.id.activity_main_fl_container);
    }

    private int couponColour() {
        return ((TextView) view(R.id.tvAppliedCoupon)).getCurrentTextColor();
    }

    /** Three T-shirts get the wholesale campaign, which removes the coupon and membership discounts. */
    @Test
    public void wholesaleCampaignReplacesCouponAndMembership() {
        baseline();
        // setRewardCode followed by checkForApplyReward(false) applies the code as the coupon, as
        // rewardCode shows; row 3 carries 20,000 of it.
        fragment().setRewardCode("SAVE20K");
        fragment().checkForApplyReward(false);
        await("Code SAVE20K: -20,000 đ", () -> rowText(3));
        // Row 2 goes from 2 to 3 T-shirts at 150,000 each. Subtotal 560,000 + 150,000 = 710,000
        // and VAT 46,000 + 15,000 = 61,000. The 45,000 wholesale discount replaces coupon and
        // membership, giving 710,000 + 61,000 - 45,000 = 726,000.
        tap(2, PLUS);
        await("710,000 đ|61,000 đ|-45,000 đ|726,000 đ", this::figures);
        // The coupon entry is hidden while the campaign applies, and the wholesale row takes its
        // place.
        assertEquals(View.GONE, view(R.id.llDiscountContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.llWholesaleContainer).getVisibility());
        assertEquals("Wholesale discount: -45,000 đ", rowText(2));
        // Row 3 loses its coupon line entirely, so its discount text reads empty.
        assertEquals("", rowText(3));
    }

    /** Coffee at quantity 3 costs 180,000 each, with the membership discount on the new price. */
    @Test
    public void wholesalePricingLowersThePrice() {
        baseline();
        // Two taps take the coffee on row 3 from 1 to 3. At 3 × 180,000 = 540,000 instead of
        // 200,000, the subtotal is 560,000 - 200,000 + 540,000 = 900,000. Membership stays: 15,000
        // + 27,000 (5% of 540,000) + 3,000 = 45,000.
        tap(3, PLUS);
        tap(3, PLUS);
        await("900,000 đ|66,000 đ|-45,000 đ|921,000 đ", this::figures);
        assertEquals("Wholesale price: 180,000 đ\nMember discount: -27,000 đ", rowText(3));
    }

    /** The member's 5% on each ticked line, VAT added to the total, and the points the order earns. */
    @Test
    public void membershipVatAndEarnedPoints() {
        baseline();
        // 15,000 is 5% of row 2's 300,000 and 3,000 is 5% of row 4's 60,000; row 3's 10,000 on
        // 200,000 completes the 28,000 in BASE.
        assertEquals("Member discount: -15,000 đ", rowText(2));
        assertEquals("Member discount: -3,000 đ", rowText(4));
        assertEquals(View.VISIBLE, view(R.id.fragment_product_shopping_cart_group_earning_point).getVisibility());
        // The points line fills in from its own backend answer, so it is read through await.
        await("You will earn 56 points with this order", () -> text(R.id.fragment_product_shopping_cart_tv_earning_point));
    }

    /** An unknown code changes nothing; fixed and percentage codes replace membership, free shipping after them leaves no discount; clearing brings membership back. */
    @Test
    public void couponsInTheDialog() {
        baseline();
        View dialog = openCoupons();
        apply(dialog, "NOPE");
        // The expected error is the app's own string resource, so the check follows whatever text
        // that resource holds.
        await(act.getString(R.string.cart_error_coupon_not_found), () -> text(dialog, R.id.dialog_apply_discount_tv_error));
        assertEquals(BASE, figures());
        // SAVE20K's 40,000 replaces the 28,000 membership discount: 560,000 + 46,000 - 40,000 =
        // 566,000. The dialog closes on success, so dialog(COUPONS) is null.
        apply(dialog, "SAVE20K");
        await("560,000 đ|46,000 đ|-40,000 đ|566,000 đ", this::figures);
        assertNull(dialog(COUPONS));
        assertEquals("SAVE20K", text(R.id.tvAppliedCoupon));
        // The fixed-amount code and the percentage code show the applied code in different
        // colours.
        assertEquals(ContextCompat.getColor(act, R.color.color_EC092F), couponColour());
        apply(openCoupons(), "PERCENT10");
        // PERCENT10 is 10% of 560,000 = 56,000, which leaves 560,000 + 46,000 - 56,000 = 550,000.
        await("560,000 đ|46,000 đ|-56,000 đ|550,000 đ", this::figures);
        assertEquals(ContextCompat.getColor(act, R.color.color_f5bb6C), couponColour());
        apply(openCoupons(), "FREESHIP");
        // After these codes, FREESHIP leaves the discount row hidden and the total at 560,000 +
        // 46,000 = 606,000. freeShippingAndConditions applies it straight from BASE instead.
        await("560,000 đ|46,000 đ||606,000 đ", this::figures);
        // Clear in the dialog drops the coupon, and the membership figures of BASE come back.
        click(openCoupons(), R.id.dialog_apply_discount_btn_clear);
        await(BASE, this::figures);
    }

    /** A free-shipping code keeps membership and shows providers and cap; a code's conditions open. */
    @Test
    public void freeShippingAndConditions() {
        baseline();
        apply(openCoupons(), "FREESHIP");
        await("FREESHIP", () -> text(R.id.tvAppliedCoupon));
        assertEquals(BASE, figures());
        View dialog = openCoupons();
        // The reopened dialog describes the applied free-shipping code with its providers and cap.
        assertEquals("Free shipping applied for (Giao Hang Nhanh, Ahamove). Maximum discount: 30,000 đ",
                text(dialog, R.id.dialog_apply_discount_tv_applied_message));
        ViewGroup codes = dialog.findViewById(R.id.dialog_apply_discount_ll_codes);
        // The code list fills in after a backend answer; once three codes are shown, the second
        // one's conditions link is pressed.
        TestShop.idleUntil(() -> codes.getChildCount() == 3);
        click(codes.getChildAt(1), R.id.item_apply_discount_code_tv_conditions);
        // Robolectric records the started intent instead of launching it, so the test builds
        // PromotionDetailActivity from that intent itself.
        Intent intent = shadowOf(act).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
        await("10% off T-shirts, coffee, mugs and wallets. Not for deposits.",
                () -> text(detail.getWindow().getDecorView(), R.id.activity_promotion_detail_tv_conditions));
    }

    /** A reward code is applied as the coupon; with nothing ticked it cannot be and a toast says so. */
    @Test
    public void rewardCode() {
        baseline();
        fragment().setRewardCode("SAVE20K");
        fragment().checkForApplyReward(false);
        await("560,000 đ|46,000 đ|-40,000 đ|566,000 đ", this::figures);
        assertEquals("SAVE20K", text(R.id.tvAppliedCoupon));
        // baseline already unticked 7-9, so unticking 2-4 leaves nothing ticked.
        untick(2, 3, 4);
        fragment().setRewardCode("PERCENT10");
        fragment().checkForApplyReward(false);
        assertEquals(act.getString(R.string.reward_apply_error), ShadowToast.getTextOfLatestToast());
    }

    /** Redeeming is off for two branches; the limit is (total + VAT) / 1,000 up to the balance of 150. */
    @Test
    public void redeemPoints() {
        // Before baseline, items of both branches are ticked, so the cover over the redeem row
        // shows and a tap on it only toasts.
        View cover = view(R.id.vCoverUsePointContainer);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertEquals(act.getString(R.string.shopping_cart_use_point_error_multiple_branches), ShadowToast.getTextOfLatestToast());
        baseline();
        assertEquals(View.GONE, cover.getVisibility());
        click(act.getWindow().getDecorView(), R.id.llRedeemPointContainer);
        View dialog = dialog("ADD USE POINT DIALOG");
        // The limit is the smaller of the balance of 150 and 578,000 / 1,000 = 578, so it is 150.
        assertEquals("You can use up to 150 points", text(dialog, R.id.dialog_add_use_point_tv_max));
        TextView points = dialog.findViewById(R.id.dialog_add_use_point_et_points);
        // One point over the limit shows the error at once; confirm then leaves the dialog open
        // and the total unchanged.
        points.setText("151");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_add_use_point_tv_error).getVisibility());
        click(dialog, R.id.dialog_add_use_point_btn_confirm);
        assertEquals(dialog, dialog("ADD USE POINT DIALOG"));
        assertEquals("578,000 đ", total());
        points.setText("50");
        // Each point is worth 1,000 đ, so 50 points show 50,000 đ and the total drops from 578,000
        // to 528,000.
        assertEquals("50,000 đ", text(dialog, R.id.dialog_add_use_point_tv_value));
        click(dialog, R.id.dialog_add_use_point_btn_confirm);
        assertNull(dialog("ADD USE POINT DIALOG"));
        assertEquals("528,000 đ", total());
        // Only row 4 stays ticked: 60,000 - 3,000 membership + 6,000 VAT = 63,000, less the 50,000
        // of points already chosen, gives 13,000.
        untick(2, 3);
        await("13,000 đ", this::total);
        click(act.getWindow().getDecorView(), R.id.llRedeemPointContainer);
        // The new limit uses the amount before points: 63,000 / 1,000 = 63, which is now under the
        // balance of 150.
        assertEquals("You can use up to 63 points", text(dialog("ADD USE POINT DIALOG"), R.id.dialog_add_use_point_tv_max));
    }
}
