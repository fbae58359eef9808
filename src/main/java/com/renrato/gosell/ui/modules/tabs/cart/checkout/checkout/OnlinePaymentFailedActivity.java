/*
 * Lists checkout rows for a failed online payment, read from the static mData list rather than
 * from the Intent. ShoppingCartCheckoutActivity.openFailedScreen clears and refills that list
 * before starting this screen, so it must be filled before onCreate runs.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

public class OnlinePaymentFailedActivity extends BaseActivity {

    /**
     * Shared by every instance and not cleared here; its rows stay until the next caller clears
     * it.
     */
    public static final ArrayList<CheckoutListItemData> mData = new ArrayList<>();

    @BindView(R.id.activity_online_payment_failed_rc_list)
    RecyclerView rcList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment_failed);
        // Binding must follow setContentView so rcList is found in the inflated layout.
        ButterKnife.bind(this);

        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(new CheckoutListingAdapter(this, rcList, getSupportFragmentManager(), mData));
    }
}
