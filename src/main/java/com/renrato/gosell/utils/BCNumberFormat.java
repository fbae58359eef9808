/*
 * Formats numbers as English-style text with "," grouping and "." decimals, truncating extra
 * digits instead of rounding them. The currency variants divide the amount by the user's or the
 * base currency's exchange rate, choose how many decimals to show, and addCurrencySymbol places
 * the symbol before or after the number. Helpers also turn formatted prices back into numbers by
 * stripping separators, and shorten counts with K, M, B and T suffixes. Null amounts are treated
 * as zero.
 */
package com.renrato.gosell.utils;

import com.renrato.gosell.shared.model.currency.CurrencyRateModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class BCNumberFormat {
    public static final int MAX_FRACTION_DIGITS_DISCOUNT_VAT = 6;

    /**
     * The pattern's fraction digits are overridden by the setters, and RoundingMode.DOWN
     * truncates; for example 1234.567 with max 2 gives "1,234.56".
     */
    public static String rootFormatRoundNumber(boolean forceBaseCurrency, Number number, int minFractionDigits, int maxFractionDigits) {
        if (number == null) {
            number = 0D;
        }

        final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');

        final NumberFormat formatter = new DecimalFormat("#,##0.000", formatSymbols);
        formatter.setRoundingMode(RoundingMode.DOWN);
        formatter.setMaximumFractionDigits(maxFractionDigits);
        formatter.setMinimumFractionDigits(minFractionDigits);

        return formatter.format(number);
    }

    /**
     * No decimals, truncated; for example 9.99 gives "9".
     */
    public static String formatRoundIntegerNumber(boolean forceBaseCurrency, Number number) {
        if (number == null) {
            number = 0D;
        }

        return rootFormatRoundNumber(forceBaseCurrency, number, 0, 0);
    }

    /**
     * Up to two decimals with trailing zeros dropped; for example 3.5 gives "3.5" and 2.0 gives
     * "2".
     */
    public static String formatRoundNumber(boolean forceBaseCurrency, Number number) {
        if (number == null) {
            number = 0D;
        }

        return rootFormatRoundNumber(forceBaseCurrency, number, 0, 2);
    }

    public static String formatPriceWithCurrency(boolean forceBaseCurrency, Number number) {
        if (number == null) {
            number = 0D;
        }

        CurrencyRateModel currencyAppModel = AppUtils.getUserCurrency();
        if (forceBaseCurrency) {
            currencyAppModel = AppUtils.getBaseCurrencyRateModel();
        }

        if (currencyAppModel != null) {
            // Only a positive exchange rate is applied; for example 230000 with rate 23000 becomes
            // 10.
            number = number.doubleValue();

            if (currencyAppModel.getExchangeRate() > 0) {
                number = number.doubleValue() / currencyAppModel.getExchangeRate();
            }
        }

        // The maximum number of decimals comes from the currency's minor unit; no currency gives none.
        return rootFormatRoundNumber(forceBaseCurrency, number, 0, currencyAppModel != null ? currencyAppModel.getMinorUnit() : 0);
    }

    public static String formatPriceWithCurrency(boolean forceBaseCurrency, Number number, int minFractionDigits, int maxFractionDigits) {
        if (number == null) {
            number = 0D;
        }

        CurrencyRateModel currencyAppModel = AppUtils.getUserCurrency();
        if (forceBaseCurrency) {
            currencyAppModel = AppUtils.getBaseCurrencyRateModel();
        }

        if (currencyAppModel != null) {
            number = number.doubleValue();

            if (currencyAppModel.getExchangeRate() > 0) {
                number = number.doubleValue() / currencyAppModel.getExchangeRate();
            }
        }

        int minorUnit = maxFractionDigits;
        // VND or a missing currency forces whole numbers whatever the caller asked for.
        if (currencyAppModel == null || currencyAppModel.getCode().equals("VND")) {
            minorUnit = 0;
            minFractionDigits = 0;
        }

        return rootFormatRoundNumber(forceBaseCurrency, number, minFractionDigits, minorUnit);
    }

    /**
     * VND puts the symbol after the number, other currencies put it before, each separated by a
     * space; with no currency the text is returned unchanged.
     */
    public static String addCurrencySymbol(boolean forceBaseCurrency, String stringPrice) {
        CurrencyRateModel currencyAppModel = AppUtils.getUserCurrency();
        if (forceBaseCurrency) {
            currencyAppModel = AppUtils.getBaseCurrencyRateModel();
        }

        if (currencyAppModel != null) {
            if ("VND".equalsIgnoreCase(currencyAppModel.getCode())) {
                return stringPrice + " " + currencyAppModel.getSymbol();
            }

            return currencyAppModel.getSymbol() + " " + stringPrice;
        }

        return stringPrice;
    }

    public static String formatPriceWithCurrencySymbol(boolean forceBaseCurrency, Number number) {
        return addCurrencySymbol(forceBaseCurrency, formatPriceWithCurrency(forceBaseCurrency, number));
    }

    public static String formatPriceWithCurrencySymbol(boolean forceBaseCurrency, Number number, int minFractionDigits, int maxFractionDigits) {
        return addCurrencySymbol(forceBaseCurrency, formatPriceWithCurrency(forceBaseCurrency, number, minFractionDigits, maxFractionDigits));
    }

    /**
     * Removes commas, periods and whitespace before parsing, so "1,234.50" becomes "123450" and
     * parses to 123450.0; text that still fails to parse gives 0.
     */
    public static double reFormatPriceDouble(String stringNumber) {
        stringNumber = stringNumber.replaceAll("[,.\\s]", "");

        double returnDouble = 0D;

        try {
            returnDouble = Double.parseDouble(stringNumber);
        } catch (NumberFormatException e) {

        }

        return returnDouble;
    }

    /**
     * Same stripping as reFormatPriceDouble; text that is not a whole number or is outside the
     * long range gives 0.
     */
    public static long reFormatPriceLong(String stringNumber) {
        stringNumber = stringNumber.replaceAll("[,.\\s]", "");

        long returnLong = 0L;

        try {
            returnLong = Long.parseLong(stringNumber);
        } catch (NumberFormatException e) {

        }

        return returnLong;
    }

    /**
     * Zero gives an empty string and values below 1000 are truncated to an int; larger values are
     * divided by 1000 up to four times. For example 1500 gives "1.5K" and 2000 gives "2K".
     */
    public static String formatNumber(double count) {
        if (count == 0) {
            return "";
        }

        String[] suffix = new String[]{"", "K", "M", "B", "T"};

        if (count < 1000) {
            return String.valueOf((int) count);
        }

        // Scale down by thousands, counting how many steps were taken
        int base = 0;
        while (count >= 1000 && base < suffix.length - 1) {
            count /= 1000;
            base++;
        }
        if (base >= suffix.length) {
            base = suffix.length - 1;
        }

        // One decimal with half-even rounding; a ".0" before K, M or B is then removed by the
        // split below.
        String numberFormatStr = new BigDecimal(count).setScale(1, RoundingMode.HALF_EVEN) + suffix[base];

        String[] tempArr = numberFormatStr.split("\\.");
        if (tempArr[1].equalsIgnoreCase("0K") || tempArr[1].equalsIgnoreCase("0M") || tempArr[1].equalsIgnoreCase("0B")) {
            return tempArr[0] + suffix[base];
        }

        return numberFormatStr;
    }

    private static String roundNumber(int maxFractionDigits, double number, RoundingMode roundingMode) {
        // Uses the default locale's symbols, unlike rootFormatRoundNumber, which fixes English
        // separators.
        final NumberFormat formatter = new DecimalFormat("#,###");

        formatter.setRoundingMode(roundingMode);

        formatter.setMaximumFractionDigits(maxFractionDigits);
        formatter.setMinimumFractionDigits(0);

        return formatter.format(number);
    }

    /**
     * Truncates to at most two decimals; for example 12.349 gives "12.34".
     */
    public static String roundDiscountPrice(float discountAmount) {
        return roundNumber(2, discountAmount, RoundingMode.DOWN);
    }

    /**
     * Always shows exactly one decimal, truncated; for example 3.7 gives "3.7" and 4.0 gives
     * "4.0".
     */
    public static String formatRoundFloatRating(double value) {
        double valueDouble = value * 10;
        if (valueDouble - (int) valueDouble == 0.5) {
            value = value + 0.01;
        }

        return rootFormatRoundNumber(false, value, 1, 1);
    }
}
