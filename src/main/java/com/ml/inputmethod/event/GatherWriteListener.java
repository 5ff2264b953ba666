/*
 * Callback contract for a gathered-writing screen: one result call delivers the collected entries,
 * two bitmap and data pairs and a new-sign flag, while the other calls report type switches,
 * clears and closing.
 */
package com.ml.inputmethod.event;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.GatherWriteData;

import java.util.ArrayList;

public interface GatherWriteListener {
    enum GatherWriteNameSignType {
        TYPE_NAMESIGN,
        TYPE_SIGN,
        TYPE_SEAL,
    }

    void onResult(ArrayList<GatherWriteData> namesignData, Bitmap semiSignBitmap,
                  Object semiSignData, Bitmap conjunctBitmap, Object conjunctData,
                  boolean isNewSignExist);

    void onSwitchType(GatherWriteNameSignType nameType);

    void onClear(GatherWriteNameSignType nameType);

    void onClose();
}
