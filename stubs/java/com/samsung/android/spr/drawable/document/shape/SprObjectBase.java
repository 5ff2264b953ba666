// Stand-in for the vector-drawable SDK's object base (com.samsung.android.spr.drawable.document.shape.
// SprObjectBase): type code, attribute list, and the paints and visibility the renderer resolves.
// Types: 1 circle, 2 ellipse, 3 line, 4 path, 5 rectangle, 16 group, 17 use.
package com.samsung.android.spr.drawable.document.shape;

import android.graphics.Paint;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;

import java.util.ArrayList;

public abstract class SprObjectBase implements Cloneable {
    public final byte mType;
    public ArrayList<SprAttributeBase> mAttributeList = new ArrayList<>();
    public Paint strokePaint;
    public Paint fillPaint;
    public boolean isVisibleStroke;
    public boolean isVisibleFill;

    protected SprObjectBase(byte type) {
        mType = type;
    }

    public void appendAttribute(SprAttributeBase attribute) {
        mAttributeList.add(attribute);
    }

    public int getTotalAttributeCount() {
        return mAttributeList.size();
    }

    /** Objects in this subtree: 1 for a shape, the children's total for a group. */
    public int getTotalElementCount() {
        return 1;
    }

    /** Path segments in this subtree. */
    public int getTotalSegmentCount() {
        return 0;
    }

    /** Attributes are cloned; paints are copied so that the clone resolves its own. */
    @Override
    public SprObjectBase clone() throws CloneNotSupportedException {
        SprObjectBase object = (SprObjectBase) super.clone();
        object.mAttributeList = new ArrayList<>();
        for (SprAttributeBase attribute : mAttributeList) {
            object.mAttributeList.add(attribute.clone());
        }
        object.strokePaint = strokePaint == null ? null : new Paint(strokePaint);
        object.fillPaint = fillPaint == null ? null : new Paint(fillPaint);
        return object;
    }
}
