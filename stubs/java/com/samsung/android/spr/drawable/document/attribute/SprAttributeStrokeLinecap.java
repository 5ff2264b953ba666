// Stand-in for the vector-drawable SDK's attribute SprAttributeStrokeLinecap (com.samsung.android.spr.drawable.
// document.attribute).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeStrokeLinecap extends SprAttributeBase {
    public byte linecap;

    public SprAttributeStrokeLinecap() {
        super((byte) 37);
    }
}
