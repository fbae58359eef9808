/*
 * Click listener that drops quick repeat taps and passes the others to onOneClick.
 */
package com.renrato.gosell.ui.modules.tabs.home.widget;

import android.os.SystemClock;
import android.view.View;

/** Ignores a tap that comes sooner than MIN_INTERVAL_MS after the previous one. */
public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at -MIN_INTERVAL_MS lets the first tap through, because elapsedRealtime() is never
     * negative, so now - lastTapTime is at least 500.
     */
    private long lastTapTime = -MIN_INTERVAL_MS;

    public abstract void onOneClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        boolean quickRepeat = now - lastTapTime < MIN_INTERVAL_MS;
        // Updated even when the tap is dropped, so the window restarts on every tap. With taps at
        // 1000, 1300 and 1600 ms, only the first gets through.
        lastTapTime = now;
        if (!quickRepeat) {
            onOneClick(v);
        }
    }
}
