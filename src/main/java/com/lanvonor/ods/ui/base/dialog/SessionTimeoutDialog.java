/*
 * Shows a non-cancelable alert built from string resource ids. newInstance puts the title, message
 * and positive-button ids into the argument bundle and keeps the click action in a plain field;
 * after the view is inflated, onViewCreated reads the ids back and binds them to the layout. Ids
 * that are not positive hide the title or the positive button, and the negative button is always
 * hidden. Tapping the positive button dismisses the dialog and then passes it to the action with
 * BUTTON_POSITIVE.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvonor.ods.R;

public class SessionTimeoutDialog extends DialogFragment implements View.OnClickListener  {
    public static final String TAG = SessionTimeoutDialog.class.getName();
    protected static final String ARG_TITLE_STR_ID = "arg_title_str_id";
    protected static final String ARG_MSG_STR_ID = "arg_msg_str_id";
    protected static final String ARG_POSITIVE_BTN_STR_ID = "arg_positive_btn_str_id";

    private int titleStrId;
    private int messageStrId;
    private int positiveBtnStrId;

    /**
     * Held only in this field and not in the arguments, so it can be null, which onClick checks
     * before calling it.
     */
    private SessionTimeoutDialog.SessionTimeOutDialogAction action;

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Each missing key yields -1, which bindViews treats like any other id of zero or less; this
     * relies on the bundle set by newInstance.
     */
    private void readArguments() {
        titleStrId = getArguments().getInt(ARG_TITLE_STR_ID, -1);
        messageStrId = getArguments().getInt(ARG_MSG_STR_ID, -1);
        positiveBtnStrId = getArguments().getInt(ARG_POSITIVE_BTN_STR_ID, -1);
    }

    private void bindViews(@NonNull View root) {
        titleView = root.findViewById(R.id.tv_title);
        messageView = root.findViewById(R.id.tv_message);
        positiveButton = root.findViewById(R.id.btn_positive);
        negativeButton = root.findViewById(R.id.btn_negative);

        positiveButton.setOnClickListener(this);

        if (titleStrId > 0) {
            titleView.setText(titleStrId);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // When the message id is not positive, the message view is left as inflated and stays
        // visible.
        if (messageStrId > 0) {
            messageView.setText(messageStrId);
        }

        // A hidden positive button leaves no button that closes the dialog, since back presses and
        // outside taps are disabled.
        if (positiveBtnStrId > 0) {
            positiveButton.setText(positiveBtnStrId);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // negative button no show
        negativeButton.setVisibility(View.GONE);
    }

    public static SessionTimeoutDialog newInstance(int titleStrId, int message,
                                                   int positiveBtnStrId,
                                                   SessionTimeoutDialog.SessionTimeOutDialogAction action) {
        SessionTimeoutDialog dialog = new SessionTimeoutDialog();
        dialog.action = action;
        // Back presses and taps outside do not close the dialog; only the positive button does.
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_STR_ID, titleStrId);
        args.putInt(ARG_MSG_STR_ID, message);
        args.putInt(ARG_POSITIVE_BTN_STR_ID, positiveBtnStrId);
        dialog.setArguments(args);
        return dialog;
    }

    public interface SessionTimeOutDialogAction {
        void onClick(Dialog dialog, int which);
    }

    @Override
    public void onClick(View v) {
        // Only the positive button is given this listener, and the dialog is dismissed before the
        // action runs.
        if (v.getId() == positiveButton.getId()) {
            dismiss();
            if(action != null) {
                action.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, which DialogFragment does
        // after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_alert, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run before bindViews, which tests the ids it loads.
        readArguments();
        bindViews(view);
    }
}
