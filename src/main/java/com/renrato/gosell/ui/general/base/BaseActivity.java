/*
 * Base activity that opens other activities with a fade transition and lets the topmost visible
 * BaseFragment intercept the back button.
 */
package com.renrato.gosell.ui.general.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class BaseActivity extends FragmentActivity {

    public void openOtherActivityWithAnimation(Intent intent) {
        startActivity(intent);
        // Must come right after the start call to apply to this transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openOtherActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the last-added fragment down, so the most recent visible BaseFragment
        // decides. Only that fragment is asked, and a false answer from it swallows the press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                if (((BaseFragment) fragment).onFragmentBackPress()) {
                    super.onBackPressed();
                }
                return;
            }
        }
        super.onBackPressed();
    }
}
