/*
 * Shows a non-cancelable alert saying the checkout session expired, whose only button finishes the
 * activity given to newInstance. The activity is kept in a plain field, so when mActivity is null,
 * as in an instance built through the no-argument constructor, tapping OK only dismisses the
 * dialog.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;

public class CheckoutSessionExpiredDialogFragment extends DialogFragment {

    private BaseActivity mActivity;

    public static CheckoutSessionExpiredDialogFragment newInstance(BaseActivity activity) {
        CheckoutSessionExpiredDialogFragment fragment = new CheckoutSessionExpiredDialogFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside don't dismiss it, so the OK button is the only way out.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.checkout_session_expired_title)
                .setMessage(R.string.checkout_session_expired_message)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (mActivity != null) mActivity.finish();
                })
                .create();
    }

    /**
     * The tag lets the FragmentManager find this dialog again by findFragmentByTag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "CheckoutSessionExpiredDialog");
    }
}
