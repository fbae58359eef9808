/*
 * Runs the shopping cart's network calls and posts each outcome to its own LiveData. Each public
 * method builds a Retrofit call through RestClient and hands it to enqueue. enqueue counts the
 * calls in flight to drive the loading event, then sends a 2xx body, an error response or a
 * transport failure to the matching LiveData. loadMyShoppingCart signs in as a guest first when no
 * user is cached, then calls itself again. getCustomerOrderSummary does not go through enqueue, so
 * it leaves the loading counter alone.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.shared.model.debt.CustomerOrderSummaryModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each result is one Event: the body, the RestError (its text for the cart load and delete) or the
 * failure's message. liveDataLoadingEvent is true while any call runs.
 */
public class ProductShoppingCartViewModel extends ViewModel {

    public final MutableLiveData<Event<Boolean>> liveDataLoadingEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataShoppingCartResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataEditCartResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataDeleteCartResult = new MutableLiveData<>();
    public final MutableLiveData<Event<CustomerOrderSummaryModel>> liveDataCustomerOrderSummary = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCheckWholesaleResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCheckWholesalePricingResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataMembershipDiscountResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCheckCouponResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCheckVATResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCalculateEarnPointResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> liveDataCheckoutShoppingCartResult = new MutableLiveData<>();

    /**
     * Number of calls started by enqueue whose callback has not yet run; only setLoading changes
     * it. With two calls in flight it goes 0→1 (true posted), 1→2 (nothing), then 2→1 (nothing)
     * and 1→0 (false posted).
     */
    private int runningCalls = 0;

    /** With no user cached yet, the guest account is taken first; a failure is the cart load's. */
    public void loadMyShoppingCart(long shopId) {
        // A non-null cached user means the cart can be requested straight away; an HTTP error
        // arrives as text because errorAsText is true.
        if (AppUtils.getGoSellUserCache() != null) {
            enqueue(RestClient.getApi().getMyShoppingCart(shopId), liveDataShoppingCartResult, true);
            return;
        }
        // The guest login raises and lowers the counter on its own. setLoading(false) runs before
        // onBody, so loading goes false and then true again when the retried cart call starts. A
        // guest login error or failure is posted to the cart result.
        enqueue(RestClient.getApi().loginAsGuest(), liveDataShoppingCartResult, true, guest -> {
            AppUtils.setGoSellUserCache(guest);
            loadMyShoppingCart(shopId);
        });
    }

    public void editCartItem(EditShoppingCartItemModel item) {
        // With errorAsText false, an HTTP error is posted as the RestError object and a failure as
        // a String. Observers of this and the other false-flag results must check the content's
        // type.
        enqueue(RestClient.getApi().editCartItem(item), liveDataEditCartResult, false);
    }

    public void deleteCartItem(ShoppingCartListItemData itemData) {
        // itemData must be non-null; only its item id is sent.
        enqueue(RestClient.getApi().deleteCartItem(itemData.getItemId()), liveDataDeleteCartResult, true);
    }

    public void checkWholesaleDiscount(long shopId, GetProductWholeSaleRequestModel request) {
        enqueue(RestClient.getApi().checkWholesaleDiscount(shopId, request), liveDataCheckWholesaleResult, false);
    }

    public void checkWholesalePricing(List<CheckWholesalePricingRequestModel> request) {
        enqueue(RestClient.getApi().checkWholesalePricing(request), liveDataCheckWholesalePricingResult, false);
    }

    public void checkMembershipDiscount(RequestCheckMembershipDiscount request) {
        enqueue(RestClient.getApi().checkMembershipDiscount(request), liveDataMembershipDiscountResult, false);
    }

    public void checkCouponCode(CheckCouponVM request) {
        enqueue(RestClient.getApi().checkCouponCode(request), liveDataCheckCouponResult, false);
    }

    public void checkVAT(CheckVatRequestModel request) {
        enqueue(RestClient.getApi().checkVAT(request), liveDataCheckVATResult, false);
    }

    public void calculateEarnPoint(CalculateEarnPointRequestModel request) {
        enqueue(RestClient.getApi().calculateEarnPoint(request), liveDataCalculateEarnPointResult, false);
    }

    public void checkoutShoppingCart(EditShoppingCartItemsModel request) {
        enqueue(RestClient.getApi().checkoutShoppingCart(request), liveDataCheckoutShoppingCartResult, false);
    }

    public void getCustomerOrderSummary(long shopId, String userId) {
        // Bypasses enqueue, so no loading event is posted and no error event comes from this
        // class. What reaches liveDataCustomerOrderSummary is decided by RestClient.bodyOrNull.
        RestClient.getApi().getCustomerOrderSummary(shopId, userId)
                .enqueue(RestClient.bodyOrNull(summary -> liveDataCustomerOrderSummary.setValue(new Event<>(summary))));
    }

    /** The items' product ids as a JSON array: [101,102]. */
    public String convertCheckoutItemsToJson(List<EditShoppingCartItemModel> items) {
        // Keeps list order and duplicates; an empty list gives "[]".
        List<Long> ids = new ArrayList<>();
        for (EditShoppingCartItemModel item : items) {
            ids.add(item.getItemId());
        }
        return new Gson().toJson(ids);
    }

    private <T> void enqueue(Call<T> call, MutableLiveData<Event<Object>> result, boolean errorAsText) {
        // The default handler posts the body as is, so a 2xx response with no body posts an Event
        // holding null.
        enqueue(call, result, errorAsText, body -> result.setValue(new Event<>(body)));
    }

    /** A 2xx body goes to onBody; an error or a failure goes to result. */
    private <T> void enqueue(Call<T> call, MutableLiveData<Event<Object>> result, boolean errorAsText, Consumer<T> onBody) {
        // The counter is raised before enqueue so that no callback can lower it first.
        setLoading(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Lowered before the result is posted, so when this was the last call the loading
                // false event comes before the result event.
                setLoading(false);
                if (response.isSuccessful()) {
                    onBody.accept(response.body());
                } else {
                    RestError error = RestError.from(response);
                    result.setValue(new Event<>(errorAsText ? errorText(error) : error));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                setLoading(false);
                // Throwable.getMessage() may return null, in which case the posted Event holds
                // null.
                result.setValue(new Event<>(t.getMessage()));
            }
        });
    }

    private void setLoading(boolean loading) {
        // Example: counter at 1, a second call starts → 2, no event; both end → 1 then 0, false
        // posted once.
        runningCalls += loading ? 1 : -1;
        // true is posted only on the 0→1 step and false only on the 1→0 step, so overlapping calls
        // give one on/off pair.
        if (loading ? runningCalls == 1 : runningCalls == 0) {
            liveDataLoadingEvent.setValue(new Event<>(loading));
        }
    }

    private static String errorText(RestError error) {
        // The translated message is preferred; the raw server message is the fallback when no
        // translation exists.
        ShoppingCartRestErrorExtractor extractor = new ShoppingCartRestErrorExtractor(error);
        return extractor.getTranslatedErrorMessage() != null ? extractor.getTranslatedErrorMessage()
                : extractor.getRawErrorMessage();
    }
}
