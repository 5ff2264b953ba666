// Stand-in for the vector-drawable SDK's attribute SprAttributeStrokeLinejoin (com.samsung.android.spr.drawable.
// document.attribute).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeStrokeLinejoin extends SprAttributeBase {
    public byte linejoin;

    public SprAttributeStrokeLinejoin() {
        super((byte) 38);
    }
}
