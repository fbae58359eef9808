/*
 * Builds the Retrofit calls for each confirmation request on RestClient's API without running
 * them; PageConfirmationPresenterImp enqueues each returned Call. COD, debt and bank transfer
 * share one completed-order response, starting an online payment returns a ConfirmOnlineResponse,
 * and finishing it returns the completed-order model again.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ResponsePaypalCaptureResult;

import retrofit2.Call;

/**
 * A Retrofit Call can run only once, so a retry needs a fresh Call from these methods.
 */
public class PageConfirmationInteractorImp {

    public Call<ConfirmOrderCompletedResponseModel> confirmCod(CheckoutConfirmModel model) {
        return RestClient.getApi().confirmCod(model);
    }

    public Call<ConfirmOrderCompletedResponseModel> confirmDebt(CheckoutConfirmModel model) {
        return RestClient.getApi().confirmDebt(model);
    }

    public Call<ConfirmOrderCompletedResponseModel> confirmBankTransfer(CheckoutConfirmModel model) {
        return RestClient.getApi().confirmBankTransfer(model);
    }

    /**
     * The API takes the provider first and the model second, the reverse of this method's
     * parameters.
     */
    public Call<ConfirmOnlineResponse> confirmOnline(CheckoutConfirmModel model, String provider) {
        return RestClient.getApi().confirmOnline(provider, model);
    }

    public Call<ConfirmOrderCompletedResponseModel> finishOnlinePayment(String orderGroupId, String provider) {
        return RestClient.getApi().finishOnlinePayment(orderGroupId, provider);
    }

    public Call<ResponsePaypalCaptureResult> checkStatusPayPalOrder(String approveId) {
        return RestClient.getApi().checkStatusPayPalOrder(approveId);
    }
}
