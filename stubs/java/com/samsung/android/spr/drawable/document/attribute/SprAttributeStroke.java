// Stand-in for the vector-drawable SDK's stroke colour attribute (com.samsung.android.spr.drawable.
// document.attribute.SprAttributeStroke).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeStroke extends SprAttributeColor {
    public SprAttributeStroke() {
        super((byte) 35);
    }
}
