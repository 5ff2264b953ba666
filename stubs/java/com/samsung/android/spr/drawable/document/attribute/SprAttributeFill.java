// Stand-in for the vector-drawable SDK's fill colour attribute (com.samsung.android.spr.drawable.
// document.attribute.SprAttributeFill).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeFill extends SprAttributeColor {
    public SprAttributeFill() {
        super((byte) 32);
    }
}
