// Stand-in for the vector-drawable SDK's attribute SprAttributeStrokeMiterlimit (com.samsung.android.spr.drawable.
// document.attribute).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeStrokeMiterlimit extends SprAttributeBase {
    public float miterLimit;

    public SprAttributeStrokeMiterlimit() {
        super((byte) 41);
    }
}
