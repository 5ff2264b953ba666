/*
 * Callback contract for signature input: confirm delivers file name, pen point list and bitmap,
 * while cancel returns nothing.
 */
package com.ml.inputmethod.event;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;

public interface SignListener {
    void confirm(String fileName, ArrayList<PenPoint> arrVertex, Bitmap bitmap);

    void onCancel();
}
