/*
 * Declares the backend's REST endpoints as a Retrofit interface. RestClient builds the
 * implementation against its base URL and adds the bearer token to each request. Each method
 * returns an unstarted Call, which callers either run with execute on a worker thread or enqueue
 * with a callback such as RestClient.bodyOrNull. The calls follow the shopping flow:
 * authentication, store info, cart editing, price checks (wholesale, membership, coupons, discount
 * codes, VAT, loyalty points), then checkout and its confirmation by payment method.
 */
package com.renrato.gosell.rest;

import com.renrato.gosell.shared.model.debt.CustomerOrderSummaryModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatResponseModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckWholesalePricingResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountCodeModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ResponsePaypalCaptureResult;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoSellApi {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL and
     * keeps any path the base URL has; that base URL must end with '/'.
     */
    @POST("api/auth/guest")
    Call<GoSellUser> loginAsGuest();

    /**
     * Sends no body or parameters; the only per-user data in the request is the Authorization
     * header that RestClient's interceptor adds.
     */
    @POST("api/auth/sign-in")
    Call<GoSellUser> signIn();

    /**
     * GoSellApplication.loadStoreInfo calls this with the store_id resource value.
     */
    @GET("api/stores/{storeId}")
    Call<GSStoreInfoModel> getStoreInfo(@Path("storeId") long storeId);

    @GET("api/stores/{storeId}/cart")
    Call<MyShoppingCartModel> getMyShoppingCart(@Path("storeId") long storeId);

    @PUT("api/cart/items")
    Call<MyShoppingCartModel> editCartItem(@Body EditShoppingCartItemModel item);

    /**
     * Returns the cart as it stands after the deletion, as the same model that getMyShoppingCart
     * returns.
     */
    @DELETE("api/cart/items/{cartItemId}")
    Call<MyShoppingCartModel> deleteCartItem(@Path("cartItemId") long cartItemId);

    /**
     * userId is a String path segment here, while the request models carry user ids as long.
     */
    @GET("api/stores/{storeId}/customers/{userId}/order-summary")
    Call<CustomerOrderSummaryModel> getCustomerOrderSummary(@Path("storeId") long storeId, @Path("userId") String userId);

    @POST("api/stores/{storeId}/wholesale-campaigns/check")
    Call<List<WholesaleCampaignItem>> checkWholesaleDiscount(@Path("storeId") long storeId, @Body GetProductWholeSaleRequestModel request);

    /**
     * Takes and returns a JSON array and has no store id in its path, unlike
     * checkWholesaleDiscount.
     */
    @POST("api/wholesale-pricing/check")
    Call<List<CheckWholesalePricingResponseModel>> checkWholesalePricing(@Body List<CheckWholesalePricingRequestModel> request);

    @POST("api/membership-discount/check")
    Call<ResponseMembershipDiscount> checkMembershipDiscount(@Body RequestCheckMembershipDiscount request);

    @POST("api/coupons/check")
    Call<CheckCouponResponseModel> checkCouponCode(@Body CheckCouponVM request);

    /**
     * productType goes as a query parameter; Retrofit leaves it out of the URL when it is null.
     */
    @GET("api/stores/{storeId}/discount-codes")
    Call<List<DiscountCodeModel>> getDiscountCodes(@Path("storeId") long storeId, @Query("productType") String productType);

    @GET("api/stores/{storeId}/discount-codes/{discountId}")
    Call<DiscountCodeModel> getDiscountCodeDetail(@Path("storeId") long storeId, @Path("discountId") long discountId);

    @POST("api/vat/check")
    Call<CheckVatResponseModel> checkVAT(@Body CheckVatRequestModel request);

    @POST("api/loyalty/earn-points")
    Call<CalculateEarnPointResponseModel> calculateEarnPoint(@Body CalculateEarnPointRequestModel request);

    /**
     * LoyaltyPointViewModel calls this and posts the result to its LiveData.
     */
    @GET("api/stores/{storeId}/customers/{userId}/points")
    Call<LoyaltyPointValueModel> getLoyaltyEarnedPoints(@Path("storeId") long storeId, @Path("userId") String userId);

    /**
     * Creates the order from the cart items; the confirm calls below then each take a
     * CheckoutConfirmModel for one payment method.
     */
    @POST("api/checkout")
    Call<CheckoutResponseModel> checkoutShoppingCart(@Body EditShoppingCartItemsModel request);

    @POST("api/checkout/confirm/cod")
    Call<ConfirmOrderCompletedResponseModel> confirmCod(@Body CheckoutConfirmModel request);

    @POST("api/checkout/confirm/debt")
    Call<ConfirmOrderCompletedResponseModel> confirmDebt(@Body CheckoutConfirmModel request);

    @POST("api/checkout/confirm/bank-transfer")
    Call<ConfirmOrderCompletedResponseModel> confirmBankTransfer(@Body CheckoutConfirmModel request);

    /**
     * The provider path segment selects the online payment gateway; the answer type here differs
     * from the other confirm calls.
     */
    @POST("api/checkout/confirm/online/{provider}")
    Call<ConfirmOnlineResponse> confirmOnline(@Path("provider") String provider, @Body CheckoutConfirmModel request);

    @POST("api/payments/{provider}/{orderGroupId}/finish")
    Call<ConfirmOrderCompletedResponseModel> finishOnlinePayment(@Path("orderGroupId") String orderGroupId, @Path("provider") String provider);

    /**
     * Checks a PayPal order's capture status by its approval id.
     */
    @GET("api/payments/paypal/{approveId}/status")
    Call<ResponsePaypalCaptureResult> checkStatusPayPalOrder(@Path("approveId") String approveId);
}
