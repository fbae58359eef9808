package com.renrato.gosell.ui.modules.loyalty_points;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.utils.Event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's loyalty point balance. A failed call gives null, which counts as no points.
 */
public class LoyaltyPointViewModel extends ViewModel {

    public final MutableLiveData<Event<LoyaltyPointValueModel>> liveDataEarnedPoints = new MutableLiveData<>();

    public void getLoyaltyEarnedPoints(long shopId, String userId) {
        RestClient.getApi().getLoyaltyEarnedPoints(shopId, userId).enqueue(new Callback<LoyaltyPointValueModel>() {
            @Override
            public void onResponse(Call<LoyaltyPointValueModel> call, Response<LoyaltyPointValueModel> response) {
                liveDataEarnedPoints.setValue(new Event<>(response.isSuccessful() ? response.body() : null));
            }

            @Override
            public void onFailure(Call<LoyaltyPointValueModel> call, Throwable t) {
                liveDataEarnedPoints.setValue(new Event<>(null));
            }
        });
    }
}
