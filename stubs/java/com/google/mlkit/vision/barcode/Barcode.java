// Stand-in for ML Kit's com.google.mlkit.vision.barcode.Barcode: one decoded barcode.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    public static final int FORMAT_ALL_FORMATS = 0;

    private final String displayValue;
    private final Rect boundingBox;

    public Barcode(String displayValue, Rect boundingBox) {
        this.displayValue = displayValue;
        this.boundingBox = boundingBox;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
