// Stand-in for the OCR engine's field result (com.quariro.izmobilereader): field code, its text in
// UTF-32LE with a terminating zero character, and where it stands on the image.
package com.quariro.izmobilereader;

import android.graphics.Rect;

public class IZMobileReaderResultField {
    public int field;
    public byte[] text;
    public Rect area;

    public IZMobileReaderResultField(int field, byte[] text, Rect area) {
        this.field = field;
        this.text = text;
        this.area = area;
    }
}
