/*
 * Fetches a customer's earned loyalty points and publishes them on a LiveData, wrapped in an
 * Event. A failed or non-2xx call publishes an Event holding null.
 */
package com.renrato.gosell.ui.modules.loyalty_points;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.utils.Event;

public class LoyaltyPointViewModel extends ViewModel {

    public final MutableLiveData<Event<LoyaltyPointValueModel>> liveDataEarnedPoints = new MutableLiveData<>();

    public void getLoyaltyEarnedPoints(long shopId, String userId) {
        RestClient.getApi().getLoyaltyEarnedPoints(shopId, userId)
                .enqueue(RestClient.bodyOrNull(points -> liveDataEarnedPoints.setValue(new Event<>(points))));
    }
}
