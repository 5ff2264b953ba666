// Stand-in for the vector-drawable SDK's ellipse (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeEllipse): the oval inside left, top, right, bottom.
package com.samsung.android.spr.drawable.document.shape;

public class SprObjectShapeEllipse extends SprObjectBase {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public SprObjectShapeEllipse() {
        super((byte) 2);
    }
}
