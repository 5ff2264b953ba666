/*
 * Receives the provider's validation verdict for the text captured when confirm was tapped and
 * passes it to the dialog's handleValidResult on the main thread. When the verdict arrives on
 * another thread, it posts the work there through a Handler.
 */
package com.ml.inputmethod.dialog.keyboard;

import android.os.Handler;
import android.os.Looper;

import com.ml.inputmethod.event.ValidCheckResultCallback;

class ValidCheckCallback implements ValidCheckResultCallback {
    final ConfirmClickListener confirmClickListener;
    /**
     * A snapshot taken when confirm was tapped, so edits made while validation runs do not change
     * the value that gets confirmed.
     */
    final String inputText;


    ValidCheckCallback(ConfirmClickListener confirmClickListener, String inputText) {
        this.confirmClickListener = confirmClickListener;
        this.inputText = inputText;
    }


    @Override
    public void onValidCheckResult(boolean isValid, String errorMessage) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
             // Post to main thread if call back is in backend
             new Handler(Looper.getMainLooper()).post(new ValidResultRunnable(this, isValid, errorMessage));
        } else {
            confirmClickListener.keyboardDialog.handleValidResult(isValid, errorMessage, inputText);
        }

    }
}
