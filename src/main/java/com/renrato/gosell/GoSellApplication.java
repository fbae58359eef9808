/*
 * Holds the app-wide Application object and the store's info, and derives theme settings from that
 * info. getStoreInfo loads lazily: a call with nothing held runs loadStoreInfo, which fetches from
 * the backend on a worker thread and waits for it to end. A successful answer is stored through
 * setGStoreInfoModel; any failure falls back to the JSON copy in the gosell_cache preferences.
 * setGStoreInfoModel saves the model, drops the derived theme so it is rebuilt from the new color,
 * and posts a logo event on the default EventBus. Other classes reach this object through
 * getInstance, which onCreate sets.
 */
package com.renrato.gosell;

import android.app.Application;
import android.graphics.Color;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.shared.model.MobileThemeConfigs;
import com.renrato.gosell.shared.model.loyalty.LoyaltySettingModel;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.event.UpdateShopLogoEvent;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Store info of the store_id setting, loaded from the backend when needed and none is held; the cached copy
 * serves when the backend can't be reached.
 */
public class GoSellApplication extends Application {
    /**
     * Preference key that setGStoreInfoModel writes the JSON copy under and loadStoreInfo reads it
     * back from.
     */
    private static final String KEY_STORE_INFO = "STORE_INFO";

    /**
     * Set in onCreate; GoSellCacheHelper opens preferences through it, so it must be set before
     * any cache access.
     */
    private static GoSellApplication instance;

    private GSStoreInfoModel storeInfo;
    /**
     * Built on demand from storeInfo and reset to null whenever new store info is set.
     */
    private MobileThemeConfigs mobileThemeConfigs;

    public static GoSellApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public GSStoreInfoModel getStoreInfo() {
        // If the backend fails and the cache holds nothing, storeInfo stays null, so the next call
        // tries loading again.
        if (storeInfo == null) {
            loadStoreInfo();
        }
        return storeInfo;
    }

    public void setGStoreInfoModel(GSStoreInfoModel storeInfoModel) {
        storeInfo = storeInfoModel;
        // Cleared so the next getMobileThemeConfigs call rebuilds the color from the new model.
        mobileThemeConfigs = null;
        GoSellCacheHelper.getGoSellCache().saveObjectToSharePreference(KEY_STORE_INFO, storeInfoModel);
        EventBus.getDefault().post(new UpdateShopLogoEvent(storeInfoModel.getStoreLogo()));
    }

    public LoyaltySettingModel getLoyaltySetting() {
        GSStoreInfoModel info = getStoreInfo();
        // Null when neither the backend nor the cache gave any store info.
        return info != null ? info.getLoyaltySetting() : null;
    }

    public MobileThemeConfigs getMobileThemeConfigs() {
        if (mobileThemeConfigs == null) {
            GSStoreInfoModel info = getStoreInfo();
            // Uses the store's color string when present, parsed by Color.parseColor (for example
            // "#FF0000" becomes 0xFFFF0000); otherwise it uses the bundled fallback color
            // resource.
            int colorPrimary = info != null && info.getColorPrimary() != null
                    ? Color.parseColor(info.getColorPrimary()) : getColor(R.color.color_4ECDB4);
            // The shop id is the store_id integer resource widened to long, the same id that
            // loadStoreInfo requests.
            mobileThemeConfigs = new MobileThemeConfigs(getResources().getInteger(R.integer.store_id), colorPrimary);
        }
        return mobileThemeConfigs;
    }

    /** Calls on a background thread and waits, so that it also works on the main thread. */
    private void loadStoreInfo() {
        long storeId = getResources().getInteger(R.integer.store_id);
        // A one-slot array lets the worker lambda hand back its result; the join below makes the
        // worker's write visible on this thread.
        GSStoreInfoModel[] loaded = new GSStoreInfoModel[1];
        Thread thread = new Thread(() -> {
            try {
                Response<GSStoreInfoModel> response = RestClient.getApi().getStoreInfo(storeId).execute();
                if (response.isSuccessful()) {
                    loaded[0] = response.body();
                } else {
                    LogUtils.e("getStoreInfo: HTTP " + response.code());
                }
            } catch (Exception e) {
                LogUtils.e("getStoreInfo: " + e);
            }
        });
        thread.start();
        try {
            // Blocks the caller until the request returns or fails. If interrupted, the flag is
            // restored and the code continues with whatever the worker has written so far,
            // possibly nothing.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A fresh answer goes through setGStoreInfoModel so it is also cached. On failure the
        // cached copy is set directly, which neither resets the theme nor posts an event.
        if (loaded[0] != null) {
            setGStoreInfoModel(loaded[0]);
        } else {
            storeInfo = GoSellCacheHelper.getGoSellCache().getObjectFromSharePreferenceSync(KEY_STORE_INFO, GSStoreInfoModel.class);
        }
    }
}
