package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the confirmation step: shows the loading dialog around each call and hands the
 * result to the attached view (a 2xx body, else the RestError, or null on a network failure).
 */
public class PageConfirmationPresenterImp {

    private final PageConfirmationInteractorImp interactor;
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
        if (view != null) view.showLoading(true);
        interactor.confirmCod(model, new ViewCallback<>(r -> view.onConfirmCodSuccess(r), e -> view.onConfirmCodFailed(e)));
    }

    public void checkoutConfirmDebt(CheckoutConfirmModel model) {
        if (view != null) view.showLoading(true);
        interactor.confirmDebt(model, new ViewCallback<>(r -> view.onConfirmDebtSuccess(r), e -> view.onConfirmDebtFailed(e)));
    }

    public void checkoutConfirmBankTransfer(CheckoutConfirmModel model) {
        if (view != null) view.showLoading(true);
        interactor.confirmBankTransfer(model, new ViewCallback<>(r -> view.onConfirmBankTransferSuccess(r), e -> view.onConfirmBankTransferFailed(e)));
    }

    public void checkoutConfirmOnline(CheckoutConfirmModel model, String provider) {
        if (view != null) view.showLoading(true);
        interactor.confirmOnline(model, provider, new ViewCallback<>(r -> view.onConfirmOnlineSuccess(r), e -> view.onConfirmOnlineFailed(e)));
    }

    public void finisOnlinePayment(String orderGroupId, String provider) {
        if (view != null) view.showLoading(true);
        interactor.finishOnlinePayment(orderGroupId, provider, new ViewCallback<>(r -> view.onFinishOnlinePaymentSuccess(r), e -> view.onFinishOnlinePaymentFailed(e)));
    }

    public void checkStatusPayPalOrder(String approveId) {
        if (view != null) view.showLoading(true);
        interactor.checkStatusPayPalOrder(approveId, new ViewCallback<>(r -> view.onCheckStatusPayPalOrderSuccess(r), e -> view.onCheckStatusPayPalOrderFailed(e)));
    }

    /**
     * Hides the loading dialog, then passes the body or the error on, unless the view has been
     * detached meanwhile.
     */
    private class ViewCallback<T> implements Callback<T> {
        private final Consumer<T> onSuccess;
        private final Consumer<RestError> onFailed;

        ViewCallback(Consumer<T> onSuccess, Consumer<RestError> onFailed) {
            this.onSuccess = onSuccess;
            this.onFailed = onFailed;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (view == null) return;
            view.showLoading(false);
            if (response.isSuccessful()) {
                onSuccess.accept(response.body());
            } else {
                onFailed.accept(RestError.from(response));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (view == null) return;
            view.showLoading(false);
            onFailed.accept(null);
        }
    }
}
