/*
 * Hosts the product cart fragment and decides, whenever the screen returns to the front, whether
 * to close it or reload the cart. The fragment is built once from the buy-now branch, item and
 * variation ids in the launching intent, each -1 when the extra is absent, and is found again by
 * container id after recreation. On resume, a static flag set by the checkout screen closes this
 * screen after an order completes. Otherwise a flag set through setLoginFromGuestShoppingCart
 * makes the fragment load the cart again.
 */
package com.renrato.gosell.ui.modules.tabs.cart;

import android.os.Bundle;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;

public class ShoppingCartListingActivity extends BaseActivity {

    private ProductShoppingCartFragment fragment;
    private boolean loginFromGuestShoppingCart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_listing);
        // Only a fresh start adds the fragment; adding it again after recreation would stack a
        // second copy over the one the fragment manager restores.
        if (savedInstanceState == null) {
            fragment = ProductShoppingCartFragment.newInstance(
                    getIntent().getLongExtra(ProductShoppingCartFragment.BUY_NOW_BRANCH_ID, -1),
                    getIntent().getLongExtra(ProductShoppingCartFragment.BUY_NOW_ITEM_ID, -1),
                    getIntent().getLongExtra(ProductShoppingCartFragment.BUY_NOW_VARIATION_MODEL_ID, -1));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_shopping_cart_listing_fl_container, fragment)
                    .commit();
        } else {
            // After recreation the fragment manager has already put the fragment back in the
            // container, so it is looked up here instead of being created.
            fragment = (ProductShoppingCartFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.activity_shopping_cart_listing_fl_container);
        }
    }

    /**
     * Marks that the next onResume should reload the cart through the fragment instead of keeping
     * the list already shown.
     */
    public void setLoginFromGuestShoppingCart(boolean loginFromGuestShoppingCart) {
        this.loginFromGuestShoppingCart = loginFromGuestShoppingCart;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before finishing, so a later cart screen is not closed by the
        // same completed order. A completed order takes priority over a pending reload.
        if (ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted) {
            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
            finish();
        } else if (loginFromGuestShoppingCart) {
            loginFromGuestShoppingCart = false;
            // Clearing the flag first makes the reload happen once per call to
            // setLoginFromGuestShoppingCart(true).
            fragment.loadMyShoppingCart();
        }
    }
}
