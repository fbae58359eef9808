/*
 * Lets the user choose how many points to spend. It shows the available and maximum points,
 * converts the typed number into money with exchangeAmount on every edit, and flags values above
 * the maximum. Confirm reports the typed count to the listener and closes only when the count is
 * within the maximum, and Clear reports 0 and closes. The setters must run before onCreateView,
 * which reads the fields once to fill the views.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.BCNumberFormat;

import butterknife.BindView;
import butterknife.ButterKnife;

/** The values are kept in fields, so they can be set before the dialog is shown. */
public class AddUsePointDialog extends DialogFragment {

    public interface AddUsePointDialogListener {
        void onUsePoint(long usePoint);
    }

    @BindView(R.id.dialog_add_use_point_tv_available)
    TextView tvAvailable;
    @BindView(R.id.dialog_add_use_point_tv_max)
    TextView tvMax;
    @BindView(R.id.dialog_add_use_point_et_points)
    EditText etPoints;
    @BindView(R.id.dialog_add_use_point_tv_value)
    TextView tvValue;
    @BindView(R.id.dialog_add_use_point_tv_error)
    TextView tvError;
    @BindView(R.id.dialog_add_use_point_btn_clear)
    Button btnClear;
    @BindView(R.id.dialog_add_use_point_btn_confirm)
    Button btnConfirm;

    private AddUsePointDialogListener listener;
    /**
     * Only displayed. Confirm checks against maxUsePoint alone, not against this value.
     */
    private long availablePoints;
    private long maxUsePoint;
    /**
     * Money per point. Each typed count is multiplied by it for the value line.
     */
    private double exchangeAmount;
    /**
     * Pre-fills the input when positive, while 0 leaves the box empty. Confirm and Clear overwrite
     * it.
     */
    private long usePoint;

    public void setListener(AddUsePointDialogListener listener) {
        this.listener = listener;
    }

    public void bindAvailablePoints(long availablePoints) {
        this.availablePoints = availablePoints;
    }

    public void setMaxUsePoint(long maxUsePoint) {
        this.maxUsePoint = maxUsePoint;
    }

    public void setExchangeAmount(double exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setUsePoint(long usePoint) {
        this.usePoint = usePoint;
    }

    /**
     * Only resets the field. An input already on screen keeps its text, and the listener is not
     * told.
     */
    public void onClearUsePoint() {
        usePoint = 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_use_point, container, false);
        ButterKnife.bind(this, view);
        tvAvailable.setText(getString(R.string.use_point_available, BCNumberFormat.formatRoundIntegerNumber(false, availablePoints)));
        tvMax.setText(getString(R.string.use_point_max, BCNumberFormat.formatRoundIntegerNumber(false, maxUsePoint)));
        // Only afterTextChanged does work. It recomputes the value and the error on every edit.
        etPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bindTypedPoints();
            }
        });
        etPoints.setText(usePoint > 0 ? String.valueOf(usePoint) : "");
        // Draws the value and the error once for the initial text, without relying on the watcher
        // having fired.
        bindTypedPoints();
        btnConfirm.setOnClickListener(v -> {
            long points = typedPoints();
            // The limit is inclusive. Example: with maxUsePoint 500, typing 600 leaves the dialog
            // open with the error shown, while typing 500 is reported and closes it.
            if (points <= maxUsePoint) {
                usePoint = points;
                listener.onUsePoint(points);
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        btnClear.setOnClickListener(v -> {
            usePoint = 0;
            listener.onUsePoint(0);
            dismissAllowingStateLoss();
        });
        return view;
    }

    private long typedPoints() {
        String text = etPoints.getText().toString();
        // An empty box counts as 0, so Confirm with nothing typed reports 0 points.
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    private void bindTypedPoints() {
        long points = typedPoints();
        // A long times a double gives a double. Example: 200 points with exchangeAmount 100.0
        // shows the formatted price of 20000.0.
        tvValue.setText(BCNumberFormat.formatPriceWithCurrencySymbol(false, points * exchangeAmount));
        // Uses the same strict greater-than as Confirm, so the error shows exactly when Confirm
        // would refuse.
        tvError.setVisibility(points > maxUsePoint ? View.VISIBLE : View.GONE);
    }
}
