// Stand-in for the vector-drawable SDK's attribute SprAttributeStrokeWidth (com.samsung.android.spr.drawable.
// document.attribute).
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeStrokeWidth extends SprAttributeBase {
    public float strokeWidth;
    /** The width as read, before any scaling. */
    public float origStrokeWidth;

    public SprAttributeStrokeWidth() {
        super((byte) 40);
    }
}
