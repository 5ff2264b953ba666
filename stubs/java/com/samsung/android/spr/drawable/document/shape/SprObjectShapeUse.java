// Stand-in for the vector-drawable SDK's use object (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeUse): draws the document object its link names.
package com.samsung.android.spr.drawable.document.shape;

public class SprObjectShapeUse extends SprObjectBase {
    public int link;

    public SprObjectShapeUse() {
        super((byte) 17);
    }
}
