/*
 * Callback contract for seal scanning: confirm with file name, bitmap and pen data, or cancel or
 * clear.
 */
package com.ml.inputmethod.event;

import android.graphics.Bitmap;

public interface SealScanListener {
    void confirm(final String fileName, final Bitmap bitmap, final Object penData);

    void onCancel();

    void onClear();
}
