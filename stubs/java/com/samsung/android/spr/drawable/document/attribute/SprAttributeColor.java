// Stand-in for the vector-drawable SDK's colour attribute (com.samsung.android.spr.drawable.document.
// attribute.SprAttributeColor). colorType: 0 none, 1 colour, 2 theme colour index, 3 linear and
// 4 radial gradient.
package com.samsung.android.spr.drawable.document.attribute;

import com.samsung.android.spr.drawable.document.attribute.impl.SprGradient;

public class SprAttributeColor extends SprAttributeBase {
    public byte colorType;
    public int color;
    public SprGradient gradient;

    protected SprAttributeColor(byte type) {
        super(type);
    }

    @Override
    public SprAttributeColor clone() throws CloneNotSupportedException {
        SprAttributeColor attribute = (SprAttributeColor) super.clone();
        if (gradient != null) {
            attribute.gradient = gradient.clone();
        }
        return attribute;
    }
}
