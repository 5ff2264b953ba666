/*
 * Single callback carrying a validation outcome and an error message back to the caller.
 */
package com.ml.inputmethod.event;

public interface ValidCheckResultCallback {
    void onValidCheckResult(boolean isValid, String errMsg);
}
