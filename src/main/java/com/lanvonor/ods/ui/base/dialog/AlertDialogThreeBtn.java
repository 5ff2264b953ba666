/*
 * Adds the neutral button id to the arguments after build and uses the three-button layout. It
 * binds the neutral button after the base buttons, and checks it first when mapping a click.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lanvonor.ods.R;

/**
 * AlertDialog with a third, neutral button, reported as BUTTON_NEUTRAL.
 */
public class AlertDialogThreeBtn extends AlertDialog {
    protected static final String ARG_NEUTRAL_BTN_STR_ID = "arg_neutral_btn_str_id";

    private Button neutralButton;

    public static AlertDialogThreeBtn newInstance(int titleStrId, int messageStrId, int positiveBtnStrId,
                                                  int negativeBtnStrId, int neutralBtnStrId, AlertDialogAction action) {
        AlertDialogThreeBtn dialog = build(new AlertDialogThreeBtn(), titleStrId, messageStrId, null, positiveBtnStrId, negativeBtnStrId, action);
        // build has already created the Bundle, so the extra id goes into the same arguments. An
        // id of 0 or less hides the neutral button.
        dialog.getArguments().putInt(ARG_NEUTRAL_BTN_STR_ID, neutralBtnStrId);
        return dialog;
    }

    public static AlertDialogThreeBtn newInstance(int titleStrId, String message, int positiveBtnStrId,
                                                  int negativeBtnStrId, int neutralBtnStrId, AlertDialogAction action) {
        AlertDialogThreeBtn dialog = build(new AlertDialogThreeBtn(), titleStrId, -1, message, positiveBtnStrId, negativeBtnStrId, action);
        dialog.getArguments().putInt(ARG_NEUTRAL_BTN_STR_ID, neutralBtnStrId);
        return dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_alert_three_btn;
    }

    @Override
    protected void bindViews(@NonNull View root, Bundle args) {
        super.bindViews(root, args);
        neutralButton = root.findViewById(R.id.btn_neutral);
        bindButton(neutralButton, args.getInt(ARG_NEUTRAL_BTN_STR_ID, -1));
    }

    @Override
    protected int whichOf(View v) {
        // The neutral button is tested first because the base whichOf reports every view other
        // than positive as negative.
        return v == neutralButton ? DialogInterface.BUTTON_NEUTRAL : super.whichOf(v);
    }
}
