/*
 * Handles the keyboard dialog's confirm button. With no listener it just closes the dialog;
 * otherwise it either hands the typed text to the listener for validation or confirms it directly.
 */
package com.ml.inputmethod.dialog.keyboard;

import android.text.TextUtils;
import android.view.View;

/**
 * Call back for confirm button click
 */
class ConfirmClickListener implements View.OnClickListener {
    final NativeKeyboardDialog keyboardDialog;
    
    ConfirmClickListener(NativeKeyboardDialog keyboardDialog) {
        this.keyboardDialog = keyboardDialog;
    }

    @Override
    public void onClick(View v) {
        // resultCode is still -2 from show here, so this close is reported as a cancel.
        if (keyboardDialog.listener == null) {
            keyboardDialog.dismiss();
            return;
        }
        String input = keyboardDialog.inputView.getText().toString();
        if (keyboardDialog.needValidCheck && !TextUtils.isEmpty(input)) {
            keyboardDialog.listener.checkDataValidation(input,
                    new ValidCheckCallback(this, input));
        } else {
            keyboardDialog.confirm(keyboardDialog.inputView.getText().toString());
        }
    }
}
