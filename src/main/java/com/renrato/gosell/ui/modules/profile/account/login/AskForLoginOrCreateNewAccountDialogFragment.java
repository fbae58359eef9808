/*
 * Dialog fragment that asks the user to log in, create an account or cancel, with a message passed
 * in the arguments. Each of the three buttons calls its listener method and then dismisses the
 * dialog. The listener is handed in through newInstance and held in a field, not in the Bundle.
 */
package com.renrato.gosell.ui.modules.profile.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;

public class AskForLoginOrCreateNewAccountDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    /**
     * Callbacks for the dialog's choices; a host must implement all four methods.
     */
    public interface AskForLoginOrCreateNewAccountDialogListener {
        void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean fromBuyNow);
    }

    @BindView(R.id.dialog_ask_for_login_tv_message)
    TextView tvMessage;
    @BindView(R.id.dialog_ask_for_login_btn_login)
    Button btnLogin;
    @BindView(R.id.dialog_ask_for_login_btn_create_account)
    Button btnCreateAccount;
    @BindView(R.id.dialog_ask_for_login_btn_cancel)
    Button btnCancel;

    private AskForLoginOrCreateNewAccountDialogListener listener;

    public static AskForLoginOrCreateNewAccountDialogFragment newInstance(String message,
                                                                        AskForLoginOrCreateNewAccountDialogListener listener) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        AskForLoginOrCreateNewAccountDialogFragment dialog = new AskForLoginOrCreateNewAccountDialogFragment();
        dialog.setArguments(args);
        // Stored on the instance, unlike the message, which goes into the arguments Bundle.
        dialog.listener = listener;
        return dialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Shows under a fixed tag, so callers can find the dialog with findFragmentByTag.
        show(fragmentManager, "AskForLoginOrCreateNewAccountDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ask_for_login_or_create_new_account, container, false);
        ButterKnife.bind(this, view);
        // The message comes from the arguments set in newInstance.
        tvMessage.setText(requireArguments().getString(ARG_MESSAGE));
        btnLogin.setOnClickListener(v -> {
            // The listener runs before dismiss, so it is called while the dialog is still
            // attached.
            listener.onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();
            dismiss();
        });
        btnCreateAccount.setOnClickListener(v -> {
            listener.onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();
            dismiss();
        });
        // Cancel also goes through the listener rather than only closing the dialog.
        btnCancel.setOnClickListener(v -> {
            listener.onAskForLoginOrCreateNewAccountDialogBtnCancelClicked();
            dismiss();
        });
        return view;
    }
}
