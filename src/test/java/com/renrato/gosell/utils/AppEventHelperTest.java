/*
 * Checks what AppEventHelper logs to FirebaseAnalytics by reading the events and user id the
 * analytics object records, with a backend running so signIn works. setUp clears the recorded
 * events, the user id and the helper's static livestream map, because all of them outlive a single
 * test. last checks the newest event's name and returns its parameters as one key-sorted string.
 */
package com.renrato.gosell.utils;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.general.model.TermModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AppEventHelperTest {
    private ShopBackend backend;
    private FirebaseAnalytics analytics;
    /**
     * Gson's fromJson accepts this lenient JSON, with unquoted keys and single-quoted strings.
     */
    private final GSProductModel shirt = gson("{id:101,name:'Tee',newPrice:150000,currency:'VND'}", GSProductModel.class);

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
        analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Without this, events, the user id and the static map would carry over from an earlier
        // test.
        analytics.loggedEvents.clear();
        analytics.userId = null;
        AppEventHelper.liveStreamMapData.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T> T gson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private String last(String name) {
        FirebaseAnalytics.LoggedEvent event = analytics.loggedEvents.get(analytics.loggedEvents.size() - 1);
        assertEquals(name, event.name);
        // A TreeMap sorts the parameters by key, so the expected strings don't depend on the order
        // in which the helper added them.
        Map<String, Object> params = new TreeMap<>();
        for (String key : event.params.keySet()) {
            params.put(key, event.params.get(key));
        }
        return params.toString();
    }

    /** addToCart keeps livestreams by product(_variation) key in the market cache; purchase is tagged, clears the map. */
    @Test
    public void livestreamTagsPurchase() throws Exception {
        TestShop.signIn(false);
        AppEventHelper helper = AppEventHelper.getInstance();
        // Model 1011 with livestream L9 is stored under the key 101_1011.
        helper.addToCart(shirt, 1011, "L9");
        assertEquals("{currency=VND, is_from_livestream=true, item_id=101, item_name=Tee, livestream_id=L9, price=150000.0, "
                + "quantity=1, user_id=7001}", last("add_to_cart"));
        // Model -1 gives the bare key 102, and a null livestream id (item 103) stores nothing.
        helper.addToCart(gson("{id:102}", GSProductModel.class), -1, "L7");
        helper.addToCart(gson("{id:103}", GSProductModel.class), 0, null);
        assertEquals(Map.of("101_1011", "L9", "102", "L7"), helper.loadMap("liveStreamMapData"));

        // Items 101/1011 and 102 (model -1 or absent) match stored keys and get live_ parameters;
        // 103 and 101/1012 do not, yet total_items still counts all five.
        String order = "{id:5001,totalPrice:608000,orders:[{orderItems:[{itemId:101,modelId:1011},"
                + "{itemId:102,modelId:-1},{itemId:103,modelId:-1},{itemId:101,modelId:1012},{itemId:102}]}]}";
        // The 30000 passed here becomes shipping=30000.0, while grand_total comes from the order's
        // totalPrice.
        helper.eCommercePurchase(gson(order, ConfirmOrderCompletedResponseModel.class), 30000);
        assertEquals("{currency=null, grand_total=608000.0, is_from_livestream=true, live_L7_102=true, live_L9_101_1011=true, "
                + "order_group_id=5001, shipping=30000.0, total_items=5, user_id=7001}", last("purchase"));
        assertTrue(AppEventHelper.liveStreamMapData.isEmpty());
    }

    /** The other events reach Firebase with their parameters; user_id only for a signed-in customer (not none, not guest). */
    @Test
    public void otherEvents() throws Exception {
        AppEventHelper helper = AppEventHelper.getInstance();
        // Nobody is signed in yet, so there is no user_id.
        helper.playSpinner();
        assertEquals("{}", last("play_spinner"));
        // The guest still gets no user_id.
        TestShop.signIn(true);
        helper.viewSpinnerScreen();
        assertEquals("{}", last("view_spinner_screen"));
        // From here on the customer 7001 is signed in.
        TestShop.signIn(false);
        helper.viewItem(shirt);
        assertEquals("{item_id=101, item_name=Tee, user_id=7001}", last("view_item"));
        TermModel term = gson("{id:5,name:'Shirts'}", TermModel.class);
        // Level index 0 is sent as category_level=1.
        helper.viewItemList(term, 0);
        assertEquals("{category_id=5, category_level=1, category_name=Shirts, user_id=7001}", last("view_item_list"));
        // A null term leaves category_id out.
        helper.viewSearchResults("mug", null);
        assertEquals("{search_term=mug, user_id=7001}", last("view_search_results"));
        helper.viewSearchResults("mug", term);
        assertEquals("{category_id=5, search_term=mug, user_id=7001}", last("view_search_results"));
        helper.viewRewardItem(shirt);
        assertEquals("{item_id=101, user_id=7001}", last("view_reward_item"));
        helper.playSpinner();
        assertEquals("{user_id=7001}", last("play_spinner"));
        helper.setUserId("7002");
        assertEquals("7002", analytics.userId);
    }
}
