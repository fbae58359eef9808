/*
 * Exercises ServiceBookingCart on four ShoppingCartItem rows built with Gson: selection by id and
 * by service and variation, error rows left out of select-all, coupon and wholesale discounts on
 * the totals, and caps on points. The instance initializer refills the cart for each test, because
 * JUnit makes a new instance per test method. Only pointsCapped starts the local backend, and it
 * stops it at the end.
 */
package com.renrato.gosell.ui.modules.booking.model;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ServiceBookingCartTest {
    private final ServiceBookingCart cart = new ServiceBookingCart();
    private List<ShoppingCartItem> items;

    {
        // Ids 1 and 2 share service 501 and variation 5011 but differ in date; id 3 has variation
        // -1 and an empty date; id 4 is another service.
        fill("{id:1,itemId:501,modelId:5011,date:'May 1',price:100000,quantity:2},"
            + "{id:2,itemId:501,modelId:5011,date:'May 2',price:100000,quantity:1},{id:3,itemId:502,modelId:-1,date:'',price:50000,quantity:1},"
            + "{id:4,itemId:503,modelId:5031,date:'May 1 AM',price:80000,quantity:1}");
    }

    private void fill(String json) {
        // The anonymous TypeToken keeps the generic list type, so Gson builds ShoppingCartItem
        // elements; the same objects go into the cart, which lets tests read
        // items.get(0).getCoupon() afterwards.
        items = new Gson().fromJson("[" + json + "]", new TypeToken<List<ShoppingCartItem>>() { }.getType());
        cart.setServiceCartItems(items);
    }

    /** Selecting one, by service and variation (first match only), all but error items; booking requests of the selection. */
    @Test
    public void selection() {
        cart.selectedService(501, 5011);
        // Matches nothing, because service 502 only exists with variation -1; the call before it
        // selects only id 1, not id 2, as first match.
        cart.selectedService(502, 5011);
        cart.selectedService(3);
        assertEquals(Set.of(1L, 3L), cart.getSelectedServiceCartItems().keySet());
        cart.unselectAllServices();
        // Marking id 2 as an error keeps it out of selectAllServices, so the selection is {1, 3,
        // 4} and not every service counts as selected.
        cart.addErrorServiceCartItem(items.get(1));
        cart.selectAllServices();
        assertEquals(Set.of(1L, 3L, 4L), cart.getSelectedServiceCartItems().keySet());
        assertFalse(cart.areAllServicesSelected());
        assertEquals(3, cart.getBookingCartItems().size());
        // Gson writes the price as the double 100000.0; double quotes are swapped for single ones
        // so the expected literal stays readable.
        assertEquals("{'itemId':501,'modelId':5011,'date':'May 1','quantity':2,'price':100000.0}",
                new Gson().toJson(cart.getBookingCartItems().get(0)).replace('"', '\''));
    }

    /** Coupons match item, model and date ignoring case (empty date never), wholesales with case; wholesale wins over a coupon. */
    @Test
    public void couponsAndWholesales() {
        cart.selectAllServices();
        cart.applyCoupons(new Gson().fromJson("{couponCode:'SPA15',couponItems:[{itemId:501,modelId:5011,date:'May 1',promoAmount:30000},"
                + "{itemId:502,modelId:-1,date:'',promoAmount:5000},{itemId:503,modelId:5031,date:'may 1 am',promoAmount:8000}]}",
                CheckCouponResponseModel.class));
        assertEquals("SPA15", items.get(0).getCoupon().getCouponCode());
        // Coupon trace: id 1 is 2 × 100,000 − 30,000 = 170,000; id 2 has date May 2 and keeps
        // 100,000; id 3 keeps 50,000 because an empty date never matches; id 4 matches 'may 1 am'
        // ignoring case, 80,000 − 8,000 = 72,000; total 392,000.
        assertEquals(170000 + 100000 + 50000 + 72000, cart.getTotalPrice(), 0);
        // The 503 entry does not match 'May 1 AM' because wholesale dates are compared with case,
        // so id 4 keeps its coupon; the 501 entry replaces id 1's coupon.
        cart.applyWholesales(new Gson().fromJson("[{itemId:503,variationId:5031,date:'may 1 am',discountAmount:10000},"
                + "{itemId:501,variationId:5011,date:'May 1',discountAmount:20000}]",
                new TypeToken<List<WholesaleCampaignItem>>() { }.getType()));
        // Id 1 is now 200,000 − 20,000 = 180,000, giving 402,000 before points.
        assertEquals(180000 + 100000 + 50000 + 72000, cart.getTotalPriceExcludeUsePoint(), 0);
        assertEquals(392000 - 30000, cart.getTotalPrice(), 0);
    }

    /** Points are capped by the total (usePoint rewritten) and by the balance, at the backend's 1,000 per point; none below a zero total. */
    @Test
    public void pointsCapped() throws Exception {
        ShopBackend backend = TestShop.start();
        fill("{id:1,itemId:501,modelId:-1,date:'d',price:95500,quantity:1}");
        cart.selectAllServices();
        cart.setAvailablePoints(150);
        // One row of 95,500 at 1,000 per point allows at most 95 points, below the balance of 150.
        assertEquals(95, cart.getMaxUsePoints());
        cart.setAvailablePoints(50);
        // With a balance of 50 the balance is the lower cap.
        assertEquals(50, cart.getMaxUsePoints());
        cart.setUsePoint(40);
        // 40 points take 40,000 off: 95,500 − 40,000 = 55,500.
        assertEquals(55500, cart.getTotalPrice(), 0);
        // A request of 120 is rewritten to the total's cap of 95, leaving 95,500 − 95,000 = 500.
        cart.setUsePoint(120);
        assertEquals(500, cart.getTotalPrice(), 0);
        assertEquals(95, cart.getUsePoint(), 0);
        // A 100,000 wholesale discount exceeds the 95,500 price, so the total drops to zero and
        // the used points are reset to zero.
        cart.applyWholesales(new Gson().fromJson("[{itemId:501,variationId:-1,date:'d',discountAmount:100000}]",
                new TypeToken<List<WholesaleCampaignItem>>() { }.getType()));
        assertEquals(0, cart.getTotalPrice(), 0);
        assertEquals(0, cart.getUsePoint(), 0);
        backend.stop();
    }
}
