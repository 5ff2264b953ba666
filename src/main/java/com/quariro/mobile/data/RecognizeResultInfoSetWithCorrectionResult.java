/*
 * Wraps RecognizeResultInfoSet with a LicenseRegionCorrectionResult kept alongside the field. The
 * two constructors mirror the base's product-ID and plain constructors, and the correction object
 * is stored as given, possibly null.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.mobile.data.license.LicenseRegionCorrectionResult;

public class RecognizeResultInfoSetWithCorrectionResult extends RecognizeResultInfoSet {

    private LicenseRegionCorrectionResult correctionResult;

    /**
     * All data handling is done by the base constructor; corr is only stored afterwards.
     */
    public RecognizeResultInfoSetWithCorrectionResult(Context context, byte[] data, Rect rect,
                                                       int fieldId, String prodID, LicenseRegionCorrectionResult corr) {
        super(context, data, rect, fieldId, prodID);
        correctionResult = corr;
    }

    public RecognizeResultInfoSetWithCorrectionResult(Context context, byte[] data, Rect rect,
                                                      LicenseRegionCorrectionResult corr) {
        super(context, data, rect);
        correctionResult = corr;
    }

    public LicenseRegionCorrectionResult getCorrectionResult() {
        return correctionResult;
    }

}
