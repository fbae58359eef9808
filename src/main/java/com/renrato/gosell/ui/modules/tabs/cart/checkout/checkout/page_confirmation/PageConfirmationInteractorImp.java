package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ResponsePaypalCaptureResult;

import retrofit2.Callback;

/**
 * Backend calls of the confirmation step. Retrofit runs the callbacks on the main thread.
 */
public class PageConfirmationInteractorImp {

    public void confirmCod(CheckoutConfirmModel model, Callback<ConfirmOrderCompletedResponseModel> callback) {
        RestClient.getApi().confirmCod(model).enqueue(callback);
    }

    public void confirmDebt(CheckoutConfirmModel model, Callback<ConfirmOrderCompletedResponseModel> callback) {
        RestClient.getApi().confirmDebt(model).enqueue(callback);
    }

    public void confirmBankTransfer(CheckoutConfirmModel model, Callback<ConfirmOrderCompletedResponseModel> callback) {
        RestClient.getApi().confirmBankTransfer(model).enqueue(callback);
    }

    public void confirmOnline(CheckoutConfirmModel model, String provider, Callback<ConfirmOnlineResponse> callback) {
        RestClient.getApi().confirmOnline(provider, model).enqueue(callback);
    }

    public void finishOnlinePayment(String orderGroupId, String provider, Callback<ConfirmOrderCompletedResponseModel> callback) {
        RestClient.getApi().finishOnlinePayment(orderGroupId, provider).enqueue(callback);
    }

    public void checkStatusPayPalOrder(String approveId, Callback<ResponsePaypalCaptureResult> callback) {
        RestClient.getApi().checkStatusPayPalOrder(approveId).enqueue(callback);
    }
}
