/*
 * Draws an order summary block inflated from its own layout: subtotal, VAT, discount, used points
 * and total, each turned into a price string by format(). A caller binds values line by line and
 * calls show(). Each optional line switches between GONE and VISIBLE on every bind, so the same
 * view can be bound again with new values.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.BCNumberFormat;

/** A line hides when bound to null (or -1 points); a tap folds it and tells onSelfCollapse. */
public class OrderSummaryView2 extends LinearLayout {

    @BindView(R.id.view_order_summary2_tv_subtotal)
    TextView tvSubtotal;
    @BindView(R.id.view_order_summary2_ll_vat)
    LinearLayout llVat;
    @BindView(R.id.view_order_summary2_tv_vat)
    TextView tvVat;
    @BindView(R.id.view_order_summary2_ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.view_order_summary2_tv_discount)
    TextView tvDiscount;
    @BindView(R.id.view_order_summary2_ll_used_points)
    LinearLayout llUsedPoints;
    @BindView(R.id.view_order_summary2_tv_used_points_label)
    TextView tvUsedPointsLabel;
    @BindView(R.id.view_order_summary2_tv_used_points)
    TextView tvUsedPoints;
    @BindView(R.id.view_order_summary2_tv_total)
    TextView tvTotal;

    private View.OnClickListener onSelfCollapse;

    public OrderSummaryView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_order_summary2, this);
        ButterKnife.bind(this);
        // The view is hidden before the listener runs, so the listener sees it already GONE. With
        // no listener set, only the hide happens.
        setOnClickListener(v -> {
            collapse();
            if (onSelfCollapse != null) {
                onSelfCollapse.onClick(v);
            }
        });
    }

    /** Every line is in the store's currency, like the cart total. */
    public void setCurrency(String currency) {
    }

    public void bindSubtotal(double subtotal) {
        tvSubtotal.setText(format(subtotal));
    }

    public void bindUsedPoints(long points, double amount) {
        // -1 is the only hide marker. Any other value, including 0, shows the line, with the label
        // built from the rounded point count and the amount shown with a leading minus.
        if (points == -1) {
            llUsedPoints.setVisibility(GONE);
            return;
        }
        tvUsedPointsLabel.setText(getContext().getString(R.string.order_summary_used_points,
                BCNumberFormat.formatRoundIntegerNumber(false, points)));
        // The minus is added here, so a positive amount shows as a deduction.
        tvUsedPoints.setText("-" + format(amount));
        llUsedPoints.setVisibility(VISIBLE);
    }

    /**
     * Boxed so that null can hide the line. A value of 0.0 still shows it.
     */
    public void bindVat(Double vat) {
        if (vat == null) {
            llVat.setVisibility(GONE);
            return;
        }
        tvVat.setText(format(vat));
        llVat.setVisibility(VISIBLE);
    }

    /**
     * Same rule as bindVat: null hides the line, and 0.0 shows "-" followed by the formatted zero.
     */
    public void bindDiscount(Double discount) {
        if (discount == null) {
            llDiscount.setVisibility(GONE);
            return;
        }
        tvDiscount.setText("-" + format(discount));
        llDiscount.setVisibility(VISIBLE);
    }

    /**
     * Shows the total exactly as given. Nothing here subtracts points or adds VAT.
     */
    public void setTotalPriceWithoutUsePoint(double total) {
        tvTotal.setText(format(total));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Only sets GONE. onSelfCollapse is called only from the tap handler, not from here.
     */
    public void collapse() {
        setVisibility(GONE);
    }

    public void setOnSelfCollapse(View.OnClickListener listener) {
        onSelfCollapse = listener;
    }

    /**
     * Every line passes true to formatPriceWithCurrencySymbol so all of them format alike, whereas
     * AddUsePointDialog passes false.
     */
    private String format(double amount) {
        return BCNumberFormat.formatPriceWithCurrencySymbol(true, amount);
    }
}
