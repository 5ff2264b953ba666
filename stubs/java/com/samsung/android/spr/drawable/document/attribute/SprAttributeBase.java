// Stand-in for the vector-drawable SDK's attribute base (com.samsung.android.spr.drawable.document.
// attribute.SprAttributeBase). Types: 1 clip, 3 clip-path, 32 fill, 35 stroke, 37 linecap,
// 38 linejoin, 40 stroke width, 41 miter limit, 64 matrix.
package com.samsung.android.spr.drawable.document.attribute;

public abstract class SprAttributeBase implements Cloneable {
    public final byte mType;

    protected SprAttributeBase(byte type) {
        mType = type;
    }

    /**
     * Maps a document coordinate into a stretched nine-patch: before originStart it stays, inside
     * originStart..originEnd it is scaled by scale, and after originEnd it moves by as much as that
     * region grew. localSize, the stretched extent, is not needed for this.
     */
    public static float adjustNinePatchPosition(float position, float originStart, float originEnd, float scale, float localSize) {
        if (position <= originStart) {
            return position;
        }
        if (position <= originEnd) {
            return originStart + (position - originStart) * scale;
        }
        return position + (originEnd - originStart) * (scale - 1);
    }

    @Override
    public SprAttributeBase clone() throws CloneNotSupportedException {
        return (SprAttributeBase) super.clone();
    }
}
