/*
 * Turns a failed cart or checkout call into data the screen can use. The constructor parses the
 * error's message text once, as a JSON body with a message key and a list of per-item errors. The
 * results are stored in two fields, and the getters only read those fields. translate maps a known
 * message key to a localized string through a fixed static table, and getTranslatedErrorMessage
 * applies it to the stored key.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CartItemErrorModel;
import com.renrato.gosell.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads an error body {"message": key, "cartItemErrors": [...]}; a non-JSON body is the raw message. */
public class ShoppingCartRestErrorExtractor {

    /**
     * Maps each backend message key to a string resource. It is filled once in the static block
     * and only read afterwards, so adding a new server error means adding a line there.
     */
    private static final Map<String, Integer> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("error.cart.quantityExceedsStock", R.string.cart_error_quantity_exceeds_stock);
        MESSAGES.put("error.cart.quantityInvalid", R.string.cart_error_quantity_invalid);
        MESSAGES.put("error.cart.itemNotFound", R.string.cart_error_item_not_found);
        MESSAGES.put("error.coupon.notFound", R.string.cart_error_coupon_not_found);
        MESSAGES.put("error.coupon.notApplicable", R.string.cart_error_coupon_not_applicable);
        MESSAGES.put("error.order.flashSale.priceChange", R.string.cart_error_flash_sale_price_change);
    }

    /**
     * The shape Gson fills from the error text. Fields absent from the JSON stay null.
     */
    private static class ErrorBody {
        String message;
        List<CartItemErrorModel> cartItemErrors;
    }

    /**
     * Created empty and only ever appended to, so callers get an empty list, not null, when the
     * body has no item errors.
     */
    private final List<CartItemErrorModel> cartItemErrorModels = new ArrayList<>();
    private String rawErrorMessage;

    public ShoppingCartRestErrorExtractor(RestError error) {
        try {
            // Gson returns null for a null or empty string, which leaves both fields at their
            // defaults.
            ErrorBody body = new Gson().fromJson(error.getMessage(), ErrorBody.class);
            if (body != null) {
                rawErrorMessage = body.message;
                // The body may carry a message but no item list, so the list is guarded
                // separately.
                if (body.cartItemErrors != null) {
                    cartItemErrorModels.addAll(body.cartItemErrors);
                }
            }
        } catch (JsonSyntaxException e) {
            // Text that is not valid JSON for ErrorBody, such as a plain sentence, is kept whole
            // as the message.
            rawErrorMessage = error.getMessage();
        }
    }

    public static String translate(String messageKey) {
        // A null key and an unmapped key both give null. For example, "error.coupon.notFound"
        // yields the coupon-not-found string, while "Internal error" yields null.
        Integer resId = messageKey != null ? MESSAGES.get(messageKey) : null;
        return resId != null ? AppUtils.getString(resId) : null;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<CartItemErrorModel> getCartItemErrorModels() {
        return cartItemErrorModels;
    }

    /**
     * Null when the stored message is null or is not one of the mapped keys, so callers need a
     * fallback such as getRawErrorMessage.
     */
    public String getTranslatedErrorMessage() {
        return translate(rawErrorMessage);
    }

    public String getRawErrorMessage() {
        return rawErrorMessage;
    }
}
