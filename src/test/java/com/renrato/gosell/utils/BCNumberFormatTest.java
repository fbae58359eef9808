/*
 * Checks BCNumberFormat's price and number formatting. Price formats depend on the store currency,
 * which comes from the backend started in setUp. They also depend on a user currency, which
 * userCurrency saves in the GoSell cache under USER_CURRENCY.
 */
package com.renrato.gosell.utils;

import static com.renrato.gosell.utils.BCNumberFormat.*;
import static org.junit.Assert.*;

import com.google.gson.JsonParser;
import com.renrato.gosell.TestShop;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BCNumberFormatTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void userCurrency(String json) {
        GoSellCacheHelper.getGoSellCache().saveObjectToSharePreference("USER_CURRENCY", JsonParser.parseString(json));
    }

    /** Store VND from the backend: symbol after, no decimals; a user currency: symbol before, divided by its rate, cut to its minor unit. */
    @Test
    public void prices() {
        // Store VND cuts 1234.9 to 1,234 rather than rounding it, and shows no decimals even when
        // two are asked for.
        assertEquals("1,234 đ", formatPriceWithCurrencySymbol(false, 1234.9));
        assertEquals("1,234 đ", formatPriceWithCurrencySymbol(true, 1234.56, 2, 2));
        userCurrency("{code:'USD',symbol:'$',minorUnit:2,exchangeRate:23000}");
        // 230,000 / 23,000 = 10. 100,000 / 23,000 = 4.3478 is cut to 4.34 with minor unit 2, or to
        // 4.347 when three decimals are allowed.
        assertEquals("$ 10", formatPriceWithCurrencySymbol(false, 230000));
        assertEquals("$ 4.34", formatPriceWithCurrencySymbol(false, 100000));
        assertEquals("$ 4.347", formatPriceWithCurrencySymbol(false, 100000, 2, 3));
        // true takes the store currency even with a user currency saved.
        assertEquals("100,000 đ", formatPriceWithCurrencySymbol(true, 100000));
        // Rate 0 leaves the amount unconverted, and minor unit 1 cuts 1234.56 to 1,234.5.
        userCurrency("{code:'EUR',symbol:'€',minorUnit:1,exchangeRate:0}");
        assertEquals("€ 1,234.5", formatPriceWithCurrencySymbol(false, 1234.56));
    }

    /** No store currency (backend unreachable, nothing cached) and no user currency: the amount alone, no decimals. */
    @Test
    public void noCurrency() {
        backend.stop();
        assertEquals("1,234", formatPriceWithCurrencySymbol(false, 1234.9));
    }

    /** formatNumber, reFormatPrice*, formatRoundNumber and formatRoundFloatRating as their comments say; roundDiscountPrice groups by three. */
    @Test
    public void plainFormats() {
        // Zero gives an empty string, and 999.9 is cut to 999.
        assertEquals("", formatNumber(0));
        assertEquals("999", formatNumber(999.9));
        assertEquals("1.5K", formatNumber(1500));
        assertEquals("2K", formatNumber(2000));
        // 1,999,999 rounds to 2M, while 1e12 keeps its .0 as 1.0T; T is the largest unit, so 1e15
        // is 1000.0T.
        assertEquals("2M", formatNumber(1_999_999));
        assertEquals("1.0T", formatNumber(1e12));
        assertEquals("1000.0T", formatNumber(1e15));
        // All separators are dropped, the decimal point too, so 1,234.56 reads as 123456. A value
        // too big for a long gives 0.
        assertEquals(123456d, reFormatPriceDouble("1,234.56"), 0);
        assertEquals(1234567L, reFormatPriceLong("1.234.567 "));
        assertEquals(0L, reFormatPriceLong("99,999,999,999,999,999,999"));
        // Cut to two decimals toward zero: .899 becomes .89 and -1.239 becomes -1.23.
        assertEquals("1,234,567.89", formatRoundNumber(false, 1234567.899));
        assertEquals("-1.23", formatRoundNumber(false, -1.239));
        assertEquals("12", formatRoundIntegerNumber(false, 12.9));
        // Cut to one decimal, so 4.27 and 4.25 both give 4.2.
        assertEquals("4.2", formatRoundFloatRating(4.27));
        assertEquals("4.2", formatRoundFloatRating(4.25));
        assertEquals("1,234.56", roundDiscountPrice(1234.56f));
    }
}
