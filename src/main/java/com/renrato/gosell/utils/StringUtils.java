/*
 * Text helpers: a null-safe emptiness test, the free-shipping sentence, a delivery provider's
 * display name and span styling. The provider name is looked up as a string resource named after
 * the provider id. The styling applies to the first match of a substring.
 */
package com.renrato.gosell.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String getFreeShippingContent(Context context, FreeShippingModel freeShippingModel, boolean forceBaseCurrency) {
        // A null model, or enable being null or false, gives an empty string.
        if (freeShippingModel == null || !Boolean.TRUE.equals(freeShippingModel.getEnable())) {
            return "";
        }
        // Only a minimum above 0 is shown with a price; null, 0 or a negative minimum gives the
        // plain sentence.
        if (freeShippingModel.getMinimumAmount() != null && freeShippingModel.getMinimumAmount() > 0) {
            return context.getString(R.string.free_shipping_content_minimum,
                    BCNumberFormat.formatPriceWithCurrencySymbol(forceBaseCurrency, freeShippingModel.getMinimumAmount()));
        }
        return context.getString(R.string.free_shipping_content);
    }

    public static String getProviderNameLocalized(Context context, String providerId) {
        // For providerId "abc" the resource looked up is delivery_provider_abc; when none exists,
        // the id itself is returned.
        int resId = context.getResources().getIdentifier("delivery_provider_" + providerId, "string",
                context.getPackageName());
        return resId != 0 ? context.getString(resId) : providerId;
    }

    public static SpannableStringBuilder makeHighlightText(SpannableStringBuilder builder, String fullText, String highlight,
                                                           int typefaceStyle, String colorHex, Object... moreSpans) {
        // Only the first occurrence is styled. The offsets come from fullText but are applied to
        // builder, so builder must hold the same text.
        int start = fullText.indexOf(highlight);
        if (start < 0) {
            return builder;
        }
        int end = start + highlight.length();
        builder.setSpan(new StyleSpan(typefaceStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (moreSpans != null) {
            for (Object span : moreSpans) {
                // Null entries in moreSpans are skipped; the others get the same range and flags
                // as the two built-in spans.
                if (span != null) {
                    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
