/*
 * build stores every option in the arguments Bundle, so the options survive re-creation, while the
 * action is kept only in a field. onCreateView inflates layoutId(), and onViewCreated hands the
 * arguments to bindViews, which fills in the title, message and buttons. onClick then maps the
 * pressed view through whichOf. Subclasses extend it by overriding layoutId, bindViews and whichOf
 * and by reusing build.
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

/**
 * Non-cancelable alert with an optional title, a message (a string id or text) and up to two
 * buttons; a button whose string id is not positive is hidden. Each button dismisses the dialog
 * and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the action.
 */
public class AlertDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = AlertDialog.class.getName();
    protected static final String ARG_TITLE_STR_ID = "arg_title_str_id";
    protected static final String ARG_MSG_STR_ID = "arg_msg_str_id";
    protected static final String ARG_MSG_STR = "arg_msg_str";
    protected static final String ARG_POSITIVE_BTN_STR_ID = "arg_positive_btn_str_id";
    protected static final String ARG_NEGATIVE_BTN_STR_ID = "arg_negative_btn_str_id";

    /**
     * Kept only in memory, as in SessionTimeoutDialog.
     */
    protected AlertDialogAction action;

    /**
     * The buttons are kept so that whichOf can compare the clicked view against them.
     */
    protected Button positiveButton;
    protected Button negativeButton;

    public interface AlertDialogAction {
        void onClick(Dialog dialog, int which);
    }

    /**
     * The two factories differ only in the message: a string id here, or text with an id of -1
     * below.
     */
    public static AlertDialog newInstance(int titleStrId, int messageStrId, int positiveBtnStrId,
                                          int negativeBtnStrId, AlertDialogAction action) {
        return build(new AlertDialog(), titleStrId, messageStrId, null, positiveBtnStrId, negativeBtnStrId, action);
    }

    public static AlertDialog newInstance(int titleStrId, String message, int positiveBtnStrId,
                                          int negativeBtnStrId, AlertDialogAction action) {
        // A message id of -1 makes bindViews fall through to the text.
        return build(new AlertDialog(), titleStrId, -1, message, positiveBtnStrId, negativeBtnStrId, action);
    }

    /**
     * Generic so that subclasses get their own type back. setCancelable(false) means neither the
     * back key nor an outside touch closes the dialog, so only a button can.
     */
    protected static <D extends AlertDialog> D build(D dialog, int titleStrId, int messageStrId, String message,
                                                     int positiveBtnStrId, int negativeBtnStrId, AlertDialogAction action) {
        dialog.action = action;
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_STR_ID, titleStrId);
        args.putInt(ARG_MSG_STR_ID, messageStrId);
        args.putString(ARG_MSG_STR, message);
        args.putInt(ARG_POSITIVE_BTN_STR_ID, positiveBtnStrId);
        args.putInt(ARG_NEGATIVE_BTN_STR_ID, negativeBtnStrId);
        dialog.setArguments(args);
        return dialog;
    }

    protected int layoutId() {
        return R.layout.dialog_alert;
    }

    protected void bindViews(@NonNull View root, Bundle args) {
        TextView titleView = root.findViewById(R.id.tv_title);
        TextView messageView = root.findViewById(R.id.tv_message);
        positiveButton = root.findViewById(R.id.btn_positive);
        negativeButton = root.findViewById(R.id.btn_negative);

        // Ids count only when positive: 0 or -1 hides the title, so newInstance(-1, ...) shows no
        // title.
        int titleStrId = args.getInt(ARG_TITLE_STR_ID, -1);
        if (titleStrId > 0) {
            titleView.setText(titleStrId);
        } else {
            titleView.setVisibility(View.GONE);
        }
        int messageStrId = args.getInt(ARG_MSG_STR_ID, -1);
        // A message id wins over text. When neither is given, the layout's own text stays.
        if (messageStrId > 0) {
            messageView.setText(messageStrId);
        } else if (args.getString(ARG_MSG_STR) != null) {
            messageView.setText(args.getString(ARG_MSG_STR));
        }
        bindButton(positiveButton, args.getInt(ARG_POSITIVE_BTN_STR_ID, -1));
        bindButton(negativeButton, args.getInt(ARG_NEGATIVE_BTN_STR_ID, -1));
    }

    protected void bindButton(Button button, int strId) {
        if (strId > 0) {
            button.setText(strId);
            // Only the buttons that are shown get the listener, so onClick only ever sees visible
            // buttons.
            button.setOnClickListener(this);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    protected int whichOf(View v) {
        // Any view that is not the positive button is reported as negative. A subclass with more
        // buttons must check its own buttons before falling back here.
        return v == positiveButton ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
    }

    @Override
    public void onClick(View v) {
        // The dialog is taken before dismiss so the action still receives it. The action runs
        // after the dismiss has been requested.
        Dialog dialog = getDialog();
        dismiss();
        if (action != null) {
            action.onClick(dialog, whichOf(v));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before any content is set, which onCreateDialog satisfies.
        // The transparent background lets the layout's own shape show through.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view, getArguments());
    }
}
