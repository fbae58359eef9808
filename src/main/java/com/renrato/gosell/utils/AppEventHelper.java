/*
 * Logs shopping and reward events to Firebase Analytics and remembers which cart items came from a
 * livestream. A single shared instance is created on first use, and its constructor restores the
 * livestream map from the market cache. Each logging method fills a Bundle and adds "user_id" when
 * getBeecowUserId returns a non-zero id. addToCart records product keys against livestream ids and
 * persists the map. eCommercePurchase later looks those keys up to tag purchased items, then
 * empties the map, so attribution only works when items are added before the purchase is logged.
 */
package com.renrato.gosell.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.model.TermModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppEventHelper {
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static AppEventHelper mInstance;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Keys are "productId" or "productId_variationId", and values are livestream ids. The map is
     * stored in the market cache under "liveStreamMapData". The map and its cached copy are
     * emptied after each purchase event.
     */
    public static final HashMap<String, String> liveStreamMapData = new HashMap<>();

    private final String PARAM_GRAND_TOTAL = "grand_total";
    private final String PARAM_SUBTOTAL = "subtotal";
    private final String PARAM_TOTAL_ITEM = "total_items";
    private final String PARAM_ORDER_GROUP_ID = "order_group_id";
    private final String PARAM_CATEGORY_NAME = "category_name";
    private final String PARAM_CATEGORY_ID = "category_id";
    private final String PARAM_CATEGORY_LEVEL = "category_level";
    private final String PARAM_USER_ID = "user_id";
    private final String PARAM_LOCATION_ID = "location_id";

    public AppEventHelper() {
        // Uses the application context, so the analytics instance does not depend on any screen's
        // lifetime.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GoSellApplication.getInstance());
        // The map is static, so this merges cached entries into whatever is already in memory
        // rather than replacing it.
        liveStreamMapData.putAll(loadMap("liveStreamMapData"));
    }

    public static AppEventHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AppEventHelper();
        }
        return mInstance;
    }

    /**
     * Serialises the map to JSON with Gson and stores it in the market cache under the given name,
     * overwriting the previous value; a null map leaves the cache unchanged.
     */
    public void saveMap(String name, HashMap<String, String> inputMap) {
        if (inputMap != null) {
            String jsonString = new Gson().toJson(inputMap);
            GoSellCacheHelper.getMarketCache().putString(name, jsonString);
        }
    }

    /**
     * Rebuilds a string map from the cached JSON object. A missing entry, malformed JSON or a
     * non-string value throws; the exception is printed and the entries read before the failure
     * are returned, so the result may be empty or partial but is never null.
     */
    public HashMap<String, String> loadMap(String name) {
        HashMap<String, String> outputMap = new HashMap<>();

        try {
            String stringData = GoSellCacheHelper.getMarketCache().getString(name);
            JSONObject jsonObject = new JSONObject(stringData);

            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = (String) jsonObject.get(key);

                outputMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputMap;
    }


    /**
     * Logs an add-to-cart event and, when a livestream id is given, records it so a later purchase
     * of the same product or variation can be tagged.
     */
    public void addToCart(GSProductModel product, long variationId, String liveStreamId) {
        Bundle bundle = new Bundle();
        // A minimum quantity above zero is reported as the quantity, otherwise 1; for example
        // minQuantity 0 gives "1" and minQuantity 3 gives "3".
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(product.getMinQuantity() > 0 ? product.getMinQuantity() : 1));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(product.getId()));
        bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(product.getNewPrice()));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, product.getCurrency());

        if (liveStreamId != null) {
            bundle.putBoolean("is_from_livestream", true);
            bundle.putString("livestream_id", liveStreamId);

            // The key format must match the lookup in eCommercePurchase; for example product 5
            // with variation 12 gives "5_12", and product 5 with no variation gives "5".
            if (variationId > 0) {
                liveStreamMapData.put(product.getId() + "_" + variationId, liveStreamId);
            } else {
                liveStreamMapData.put(product.getId() + "", liveStreamId);
            }
        } else {
            bundle.putBoolean("is_from_livestream", false);
            bundle.putString("livestream_id", "");
        }

        // Saves the map after every call, including calls without a livestream, so the constructor
        // can restore it in a later session.
        saveMap("liveStreamMapData", liveStreamMapData);

        // A zero id means there is no user to report, so the parameter is left out.
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    public void viewItem(GSProductModel product) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(product.getId()));

        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * Reports the checkout's total price as "subtotal", its item count and its id as the order
     * group.
     */
    public void beginCheckOut(CheckoutResponseModel checkoutResponseModel) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, checkoutResponseModel.getCurrency());
        bundle.putString(PARAM_SUBTOTAL, String.valueOf(checkoutResponseModel.getTotalPrice()));
        bundle.putString(PARAM_TOTAL_ITEM, String.valueOf(checkoutResponseModel.getItemCount()));
        bundle.putString(PARAM_ORDER_GROUP_ID, String.valueOf(checkoutResponseModel.getId()));
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    public void viewItemList(TermModel category, long level) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CATEGORY_NAME, String.valueOf(category.getName()));
        bundle.putString(PARAM_CATEGORY_ID, String.valueOf(category.getId()));
        // The level is reported one-based; for example level 0 is sent as "1".
        bundle.putString(PARAM_CATEGORY_LEVEL, String.valueOf(level + 1));
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }

    public void viewSearchResults(String searchItem, TermModel category) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchItem);
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        // The category id is sent only when a category filters the search.
        if (category != null) {
            bundle.putString(PARAM_CATEGORY_ID, String.valueOf(category.getId()));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle);
    }

    /**
     * Logs a purchase event, tags each order item that matches a recorded livestream key, then
     * forgets all recorded livestream links.
     */
    public void eCommercePurchase(ConfirmOrderCompletedResponseModel completedResponseModel, double totalShippingFee) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, completedResponseModel.getCurrency());
        // Shipping is reported only when the order list is non-empty, while the currency is always
        // sent.
        if (completedResponseModel.getOrders() != null && completedResponseModel.getOrders().size() > 0) {
            bundle.putString(FirebaseAnalytics.Param.SHIPPING, String.valueOf(totalShippingFee));
        }
        int totalItems = 0;
        boolean isFromLiveStream = false;
        if (completedResponseModel.getOrders() != null) {
            for (OrderGroupInfoModel orderGroupInfoModel : completedResponseModel.getOrders()) {
                if (orderGroupInfoModel.getOrderItems() != null) {
                    for (UpdateDeliveryInfoOrderItem orderItemModel : orderGroupInfoModel.getOrderItems()) {
                        // Counts order item entries, not their quantities.
                        totalItems++;

                        Long productId = orderItemModel.getItemId();
                        Long productVariationId = orderItemModel.getModelId();

                        // Rebuilds the key that addToCart wrote; a null or non-positive variation
                        // falls back to the product id alone, so item 5 with model null or 0 is
                        // looked up as "5".
                        String keyToGetLiveStreamId = productId + "_" + productVariationId;
                        if (productVariationId == null || productVariationId <= 0) {
                            keyToGetLiveStreamId = productId + "";
                        }

                        String liveStreamId = liveStreamMapData.get(keyToGetLiveStreamId);

                        if (liveStreamId != null) {
                            // Each matched item adds its own boolean parameter; for example
                            // livestream "ls9" with key "5_12" gives "live_ls9_5_12".
                            bundle.putBoolean("live_" + liveStreamId + "_" + keyToGetLiveStreamId, true);
                            isFromLiveStream = true;
                        }

                    }
                }
            }
        }

        bundle.putInt(PARAM_TOTAL_ITEM, totalItems);
        bundle.putBoolean("is_from_livestream", isFromLiveStream);
        bundle.putString(PARAM_GRAND_TOTAL, String.valueOf(completedResponseModel.getTotalPrice()));
        bundle.putString(PARAM_ORDER_GROUP_ID, String.valueOf(completedResponseModel.getId()));
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

        // Empties the map and its cached copy.
        liveStreamMapData.clear();
        saveMap("liveStreamMapData", liveStreamMapData);
    }

    /**
     * Returns the cached user's id, or 0 when there is no cached user or its login type is 1;
     * callers treat 0 as "omit user_id".
     */
    public long getBeecowUserId() {
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        if (goSellUser != null && goSellUser.getLoginType() != 1) {
            return goSellUser.getId();
        }

        return 0;
    }

    public void viewSpinnerScreen() {
        Bundle bundle = new Bundle();
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        // Custom event names are used here because these events have no predefined Firebase
        // constant in this code.
        mFirebaseAnalytics.logEvent("view_spinner_screen", bundle);
    }

    public void playSpinner() {
        Bundle bundle = new Bundle();
        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent("play_spinner", bundle);
    }

    public void viewRewardItem(GSProductModel product) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(product.getId()));

        long userId = getBeecowUserId();
        if (userId != 0) {
            bundle.putString(PARAM_USER_ID, String.valueOf(userId));
        }
        mFirebaseAnalytics.logEvent("view_reward_item", bundle);
    }

    /**
     * Passes the id straight to Firebase Analytics for attaching to later events.
     */
    public void setUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }
}
