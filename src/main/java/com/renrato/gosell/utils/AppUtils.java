/*
 * Static helpers. The signed-in user and the chosen currency are kept through GoSellCacheHelper
 * under two keys. The user currency falls back to the base currency in the application's store
 * info. The rest are small Android tasks: dp to px, network state, string lookup, keyboard hiding
 * and the language code.
 */
package com.renrato.gosell.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.shared.model.currency.CurrencyRateModel;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;

import java.util.Locale;

public class AppUtils {
    private static final String KEY_GOSELL_USER = "GOSELL_USER";
    private static final String KEY_USER_CURRENCY = "USER_CURRENCY";

    public static GoSellUser getGoSellUserCache() {
        // ProductShoppingCartViewModel reads a null result as no user and signs in as a guest.
        return GoSellCacheHelper.getGoSellCache().getObjectFromSharePreferenceSync(KEY_GOSELL_USER, GoSellUser.class);
    }

    public static void setGoSellUserCache(GoSellUser user) {
        GoSellCacheHelper.getGoSellCache().saveObjectToSharePreference(KEY_GOSELL_USER, user);
    }

    public static String getUserChangedLang() {
        // Reads the device's default locale, not a stored user choice.
        return Locale.getDefault().getLanguage();
    }

    public static int dpToPixel(int dp, Context context) {
        // Rounded to the nearest pixel: 56 dp at density 2.0 gives 112 px, and 1 dp at 1.5 gives
        // 1.5, which rounds to 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network, which gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getString(int resId) {
        return GoSellApplication.getInstance().getString(resId);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static CurrencyRateModel getBaseCurrencyRateModel() {
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        return storeInfo != null ? storeInfo.getCurrency() : null;
    }

    public static CurrencyRateModel getUserCurrency() {
        CurrencyRateModel userCurrency = GoSellCacheHelper.getGoSellCache()
                .getObjectFromSharePreferenceSync(KEY_USER_CURRENCY, CurrencyRateModel.class);
        // The cached user currency wins; otherwise the store's base currency is used, which is
        // null when the store info has not loaded.
        return userCurrency != null ? userCurrency : getBaseCurrencyRateModel();
    }
}
