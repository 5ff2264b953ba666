// Stand-in for the vector-drawable SDK's circle (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeCircle).
package com.samsung.android.spr.drawable.document.shape;

public class SprObjectShapeCircle extends SprObjectBase {
    public float cx;
    public float cy;
    public float cr;

    public SprObjectShapeCircle() {
        super((byte) 1);
    }
}
