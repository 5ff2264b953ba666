/*
 * Carries a validation verdict and its message from a background thread to the main looper. There,
 * run passes them with the saved input text to handleValidResult, which touches the dialog's
 * views.
 */
package com.ml.inputmethod.dialog.keyboard;

/**
 * Runnable used to handle valid check result in main thread
 */
class ValidResultRunnable implements Runnable {
    final ValidCheckCallback validCheckCallback;
    final boolean isValid;
    final String errorMessage;
    
    ValidResultRunnable(ValidCheckCallback validCheckCallback, boolean isValid, String errorMessage) {
        this.validCheckCallback = validCheckCallback;
        this.isValid = isValid;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        validCheckCallback.confirmClickListener.keyboardDialog.
            handleValidResult(isValid, errorMessage, validCheckCallback.inputText);
    }
}
