// Stand-in for the OCR engine's recognition result (com.quariro.izmobilereader): the document
// type, its validity code, the recognised fields and the cropped image.
package com.quariro.izmobilereader;

import android.graphics.Rect;

import java.util.Vector;

public class IZMobileReaderResult extends IZMobileReaderResultRgb {
    public int type;
    public int valid;
    public Vector<IZMobileReaderResultField> fields = new Vector<>();
    public Rect guideRect;
    public Rect screenRect;

    @Override
    public void clear() {
        super.clear();
        fields.clear();
    }
}
