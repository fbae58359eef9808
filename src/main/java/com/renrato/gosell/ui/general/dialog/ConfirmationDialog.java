/*
 * Dialog fragment showing a title, a message and one action button, with the texts taken from
 * getInstance arguments. The arguments live in the fragment's Bundle, while the listener from
 * setListener is a plain field and is not kept in the Bundle. Of the listener's three methods,
 * only onSingleActionClick is called here, and the click does not dismiss the dialog.
 */
package com.renrato.gosell.ui.general.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;

public class ConfirmationDialog extends DialogFragment {
    /**
     * Bundle keys for the three texts, read back in onCreateView.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON_TEXT = "button_text";

    public interface ConfirmationDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onSingleActionClick();
    }

    @BindView(R.id.dialog_confirmation_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_confirmation_tv_message)
    TextView tvMessage;
    @BindView(R.id.dialog_confirmation_btn_single_action)
    Button btnSingleAction;

    private ConfirmationDialogListener listener;

    /**
     * Builds the dialog with its texts in the arguments; showing it is left to the caller.
     */
    public static ConfirmationDialog getInstance(String title, String message, String buttonText) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON_TEXT, buttonText);
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmationDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirmation, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(requireArguments().getString(ARG_TITLE));
        tvMessage.setText(requireArguments().getString(ARG_MESSAGE));
        btnSingleAction.setText(requireArguments().getString(ARG_BUTTON_TEXT));
        // Does nothing when no listener is set; closing the dialog is left to the listener.
        btnSingleAction.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSingleActionClick();
            }
        });
        return view;
    }
}
