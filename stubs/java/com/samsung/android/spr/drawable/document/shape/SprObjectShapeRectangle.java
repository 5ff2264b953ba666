// Stand-in for the vector-drawable SDK's rectangle (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeRectangle): bounds and corner radii.
package com.samsung.android.spr.drawable.document.shape;

public class SprObjectShapeRectangle extends SprObjectBase {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float rx;
    public float ry;

    public SprObjectShapeRectangle() {
        super((byte) 5);
    }
}
