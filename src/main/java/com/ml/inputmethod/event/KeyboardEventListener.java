/*
 * Callback contract for a keyboard: confirm with method type, text and pen image, cancel, and a
 * validity check answered through ValidCheckResultCallback.
 */
package com.ml.inputmethod.event;

import com.ml.inputmethod.InputMethodConstants;

public interface KeyboardEventListener {
    void onConfirm(InputMethodConstants.InputMethodType methodType, String data, Object penImage);

    void onCancel(String result);

    void checkDataValidation(Object data, ValidCheckResultCallback callback);
}
