/*
 * Thin wrapper over a named private SharedPreferences file that stores strings and Gson-serialized
 * objects. Each factory call makes a new wrapper on the market_cache or gosell_cache file, and
 * GoSellApplication.onCreate must have run first.
 */
package com.renrato.gosell.ui.general.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;

public class GoSellCacheHelper {
    private final SharedPreferences preferences;

    private GoSellCacheHelper(String name) {
        preferences = GoSellApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static GoSellCacheHelper getMarketCache() {
        return new GoSellCacheHelper("market_cache");
    }

    public static GoSellCacheHelper getGoSellCache() {
        return new GoSellCacheHelper("gosell_cache");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a read of the same file right after already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean isCachedOnSP(String key) {
        return preferences.contains(key);
    }

    public <T> T getObjectFromSharePreferenceSync(String key, Class<T> type) {
        // Returns null when the key is absent, since Gson maps a null string to null.
        return new Gson().fromJson(preferences.getString(key, null), type);
    }

    public void saveObjectToSharePreference(String key, Object object) {
        putString(key, new Gson().toJson(object));
    }

    public void removeKeyOnPreference(String key) {
        preferences.edit().remove(key).apply();
    }
}
