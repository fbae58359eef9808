/*
 * Logs an initiated-checkout app event to the Facebook SDK. The cart's content ids, content type,
 * item count, payment-info flag and currency go in as parameters, and the total price is the
 * event's value. getInstance hands out one lazily created instance.
 */
package com.renrato.gosell.fb_retargeting;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * The SDK is started on the first event, since library manifests (with the SDK's start-up
 * provider) are not merged.
 */
public class FacebookRetargeting {
    private static FacebookRetargeting instance;

    public static FacebookRetargeting getInstance() {
        if (instance == null) {
            instance = new FacebookRetargeting();
        }
        return instance;
    }

    public void logInitiatedCheckoutEvent(Activity activity, String contentId, String contentType, String contentIdsJson,
                                          int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {
        // Starts the SDK from the application context on first use, so the logger below has an
        // initialized SDK to work with.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentIdsJson);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        // The SDK expects this flag as its yes/no string constants, not as a boolean.
        params.putString(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,
                paymentInfoAvailable ? AppEventsConstants.EVENT_PARAM_VALUE_YES : AppEventsConstants.EVENT_PARAM_VALUE_NO);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // totalPrice is passed as the event's value sum, separate from the Bundle parameters.
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, params);
    }
}
