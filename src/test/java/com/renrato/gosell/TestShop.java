package com.renrato.gosell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrato.gosell.rest.RestClient;
import com.renrato.gosell.stubs.ShopBackend;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.utils.AppUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the backend replacement from stubs/ on 127.0.0.1, points the app at it
 * through its setting, signs in through it, and lets the paused main looper run until a condition holds.
 */
public final class TestShop {
    public static final Path DATA = Paths.get("stubs/backend/shop-data.json");

    private TestShop() {
    }

    public static ShopBackend start(Path dataFile) throws IOException {
        ShopBackend backend = new ShopBackend(dataFile);
        backend.start();
        System.setProperty("gosell.api.url", backend.url());
        return backend;
    }

    public static ShopBackend start() throws IOException {
        return start(DATA);
    }

    /** Caches the data file's customer (guest = false) or the guest account, as the app's sign-in does. */
    public static GoSellUser signIn(boolean guest) throws IOException {
        GoSellUser user = (guest ? RestClient.getApi().loginAsGuest() : RestClient.getApi().signIn()).execute().body();
        AppUtils.setGoSellUserCache(user);
        return user;
    }

    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets every call that is under way come back: the main looper stays idle for 300 ms. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10_000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
