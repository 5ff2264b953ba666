/*
 * Callback that receives a text to write with its context and returns a string.
 */
package com.ml.pdf;

import com.ml.view.controlview.data.ControlViewType;

public interface PdfSaveDataWatcher {
    String onTextWrite(int index, String text, ControlViewType controlViewType, String firstValue, String secondValue);
}
