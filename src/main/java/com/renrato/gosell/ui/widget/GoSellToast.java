/*
 * Shows a short toast through the application context, so no activity is needed; the overloads
 * take a string resource id or literal text.
 */
package com.renrato.gosell.ui.widget;

import android.widget.Toast;

import com.renrato.gosell.GoSellApplication;

public class GoSellToast {

    public static void shortMessage(int resId) {
        Toast.makeText(GoSellApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortMessage(String message) {
        Toast.makeText(GoSellApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
