/*
 * Callback contract returning a chosen country code and currency code, or a cancel.
 */
package com.ml.inputmethod.event;

public interface SelectForeignCurrencyListener {
    void onConfirm(String countryCode, String currencyCode);

    void onCancel();
}
