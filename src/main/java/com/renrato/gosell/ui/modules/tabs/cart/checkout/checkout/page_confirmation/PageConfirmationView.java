/*
 * Callbacks that PageConfirmationPresenterImp reports to: one loading toggle, plus a success and a
 * failed method for each of its six requests.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ResponsePaypalCaptureResult;

/** Failed callbacks get the backend error, or null when it could not be reached. */
public interface PageConfirmationView {

    /**
     * true just before each request is sent, false when its reply or failure arrives while the
     * view is attached.
     */
    void showLoading(boolean isShow);

    void onConfirmCodSuccess(ConfirmOrderCompletedResponseModel response);

    void onConfirmCodFailed(RestError error);

    void onConfirmDebtSuccess(ConfirmOrderCompletedResponseModel response);

    void onConfirmDebtFailed(RestError error);

    void onConfirmBankTransferSuccess(ConfirmOrderCompletedResponseModel response);

    void onConfirmBankTransferFailed(RestError error);

    /**
     * Finishing an online payment ends with the same completed-order model as the COD, debt and
     * bank-transfer confirms.
     */
    void onFinishOnlinePaymentSuccess(ConfirmOrderCompletedResponseModel response);

    void onFinishOnlinePaymentFailed(RestError error);

    void onConfirmOnlineSuccess(ConfirmOnlineResponse response);

    void onConfirmOnlineFailed(RestError error);

    /**
     * Receives the capture result of the PayPal order check.
     */
    void onCheckStatusPayPalOrderSuccess(ResponsePaypalCaptureResult captureResult);

    void onCheckStatusPayPalOrderFailed(RestError error);
}
