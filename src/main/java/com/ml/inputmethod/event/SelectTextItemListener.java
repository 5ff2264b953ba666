/*
 * Callback contract reporting the code of a selected text item, or a cancel.
 */
package com.ml.inputmethod.event;

public interface SelectTextItemListener {
    void onSelectTextItem(String code);
    void onCancel();
}
