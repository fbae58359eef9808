/*
 * Hosts the shopping cart fragment in its container and shows a cart count badge, which other code
 * updates through updateProductShoppingCartBadge.
 */
package com.renrato.gosell.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;

/** The cart tab with its item count; with no user cached yet, the cart load takes the guest account. */
public class MainActivity extends BaseActivity {

    @BindView(R.id.activity_main_tv_cart_badge)
    TextView tvCartBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the badge view, so it must run after setContentView and before any
        // updateProductShoppingCartBadge call.
        ButterKnife.bind(this);

        showCartTab();
    }

    private void showCartTab() {
        // On recreation the fragment manager restores the old fragment, so a new one is added only
        // when the container is empty; this avoids stacking a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_main_fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_fl_container, new ProductShoppingCartFragment())
                    .commit();
        }
    }

    public void updateProductShoppingCartBadge(int count) {
        tvCartBadge.setText(String.valueOf(count));
        // A count of 0 or less hides the badge; for example, 3 shows "3" and 0 hides it.
        tvCartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
