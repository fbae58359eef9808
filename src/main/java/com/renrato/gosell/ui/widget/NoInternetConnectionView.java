/*
 * Offline banner whose network polling is controlled by setVisibility. Every setVisibility call
 * cancels the pending check, and showing the view with auto retry on schedules a new one on the
 * main looper. Each check either hides the view and notifies the listener, or schedules itself
 * again. Detaching from the window also cancels the pending check.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.AppUtils;

/**
 * With auto retry, while visible it checks the network every CHECK_INTERVAL_MS; once it is back,
 * it hides and calls the listener.
 */
public class NoInternetConnectionView extends LinearLayout {
    private static final long CHECK_INTERVAL_MS = 2000;

    public interface NoInternetConnectionListener {
        void onNetworkBack();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkNetwork = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(getContext())) {
                // Passes through the overridden setVisibility, which cancels callbacks and, since
                // the value is GONE, schedules none before the listener runs.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onNetworkBack();
                }
            } else {
                // Uses this so the same Runnable instance is queued, which lets
                // removeCallbacks(checkNetwork) cancel it.
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    private boolean autoRetry = false;
    private NoInternetConnectionListener listener;

    public NoInternetConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_no_internet_connection, this);
    }

    /**
     * Takes effect at the next setVisibility call; enabling it while the view is already visible
     * starts no checks.
     */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setListener(NoInternetConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Removing first means repeated VISIBLE calls leave a single pending check, not a growing
        // queue.
        handler.removeCallbacks(checkNetwork);
        if (visibility == VISIBLE && autoRetry) {
            handler.postDelayed(checkNetwork, CHECK_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(checkNetwork);
        super.onDetachedFromWindow();
    }
}
