/*
 * Base fragment that inflates the layout given by getContentViewId, binds views with ButterKnife,
 * then calls initView. It also offers one shared loading dialog that the user cannot cancel.
 * Subclasses may override onFragmentBackPress, which BaseActivity consults, and refreshData, which
 * does nothing here.
 */
package com.renrato.gosell.ui.general.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    /**
     * Null when the fragment is attached to an activity that is not a BaseActivity.
     */
    protected BaseActivity mActivity;
    private Dialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so initView can use the bound fields.
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes, so it does not outlive the fragment's window.
        hideLoadingDialog();
        super.onDestroyView();
    }

    public void showLoadingDialog() {
        // Created once per fragment and reused; a show call while the dialog is already up does
        // nothing.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(requireContext());
            loadingDialog.setContentView(new ProgressBar(requireContext()));
            // Back presses and outside taps do not close it; only hideLoadingDialog dismisses it.
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** True when the activity may go on with the back press. */
    public boolean onFragmentBackPress() {
        return true;
    }

    public void refreshData() {
    }
}
