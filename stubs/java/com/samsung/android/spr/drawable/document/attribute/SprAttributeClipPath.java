// Stand-in for the vector-drawable SDK's clip-path link (com.samsung.android.spr.drawable.document.
// attribute.SprAttributeClipPath): names the document object that clips.
package com.samsung.android.spr.drawable.document.attribute;

public class SprAttributeClipPath extends SprAttributeBase {
    public int link;

    public SprAttributeClipPath() {
        super((byte) 3);
    }
}
