/*
 * Runs each confirmation request and reports its outcome to the attached PageConfirmationView.
 * Every public method builds a Call through the interactor and passes it to call(), which turns on
 * the view's loading state, enqueues the request, and on the reply turns loading off and picks the
 * success or failed callback. attachView must come before a request for its loading state and
 * result to be shown; a reply that arrives after detachView is dropped.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageConfirmationPresenterImp {

    private final PageConfirmationInteractorImp interactor;
    /**
     * Not final, because attachView and detachView replace it; callbacks read it when the reply
     * arrives, not when the request was sent.
     */
    private PageConfirmationView view;

    public PageConfirmationPresenterImp(PageConfirmationInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(PageConfirmationView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void checkoutConfirmCod(CheckoutConfirmModel model) {
        call(interactor.confirmCod(model), r -> view.onConfirmCodSuccess(r), e -> view.onConfirmCodFailed(e));
    }

    public void checkoutConfirmDebt(CheckoutConfirmModel model) {
        call(interactor.confirmDebt(model), r -> view.onConfirmDebtSuccess(r), e -> view.onConfirmDebtFailed(e));
    }

    public void checkoutConfirmBankTransfer(CheckoutConfirmModel model) {
        call(interactor.confirmBankTransfer(model), r -> view.onConfirmBankTransferSuccess(r), e -> view.onConfirmBankTransferFailed(e));
    }

    public void checkoutConfirmOnline(CheckoutConfirmModel model, String provider) {
        call(interactor.confirmOnline(model, provider), r -> view.onConfirmOnlineSuccess(r), e -> view.onConfirmOnlineFailed(e));
    }

    public void finishOnlinePayment(String orderGroupId, String provider) {
        call(interactor.finishOnlinePayment(orderGroupId, provider), r -> view.onFinishOnlinePaymentSuccess(r), e -> view.onFinishOnlinePaymentFailed(e));
    }

    public void checkStatusPayPalOrder(String approveId) {
        call(interactor.checkStatusPayPalOrder(approveId), r -> view.onCheckStatusPayPalOrderSuccess(r), e -> view.onCheckStatusPayPalOrderFailed(e));
    }

    /** Shows the loading dialog, then hands the body or the error to the view unless it was detached. */
    private <T> void call(Call<T> call, Consumer<T> onSuccess, Consumer<RestError> onFailed) {
        if (view != null) view.showLoading(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit on Android delivers callbacks on the main thread, so the view can be
                // touched here.
                if (view == null) return;
                view.showLoading(false);
                if (response.isSuccessful()) {
                    // A successful response can still carry a null body, which is passed on as is.
                    onSuccess.accept(response.body());
                } else {
                    // Non-2xx responses are turned into a RestError from the response.
                    onFailed.accept(RestError.from(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (view == null) return;
                view.showLoading(false);
                // Network or conversion failures reach the view with null; the Throwable itself is
                // not passed on.
                onFailed.accept(null);
            }
        });
    }
}
