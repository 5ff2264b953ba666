// Stand-in for the vector-drawable SDK's line (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeLine).
package com.samsung.android.spr.drawable.document.shape;

public class SprObjectShapeLine extends SprObjectBase {
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public SprObjectShapeLine() {
        super((byte) 3);
    }
}
