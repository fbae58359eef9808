/*
 * Shows a finished order as a list. onCreate binds the layout, sets a vertical list and gives the
 * adapter the static row list mData. Nothing here fills mData, so the rows it holds when onCreate
 * runs are what the adapter receives, and an empty list draws no rows.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

public class OrderCompletedActivity extends BaseActivity {

    /**
     * Static: a single value shared by every instance of this activity, kept until it is replaced.
     */
    public static ConfirmOrderCompletedResponseModel purchaseResult;

    /**
     * Static and final, so the reference never changes and only its contents can.
     */
    public static final ArrayList<CheckoutListItemData> mData = new ArrayList<>();

    @BindView(R.id.activity_order_completed_rc_list)
    RecyclerView rcList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completed);
        ButterKnife.bind(this);

        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(new CheckoutListingAdapter(this, rcList, getSupportFragmentManager(), mData));
    }
}
